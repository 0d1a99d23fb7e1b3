package com.aspose.gridweb;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Stack;

import com.aspose.gridweb.platform.system.collections.specialized.flags.BitFlags;
import com.aspose.gridweb.platform.system.web.HttpCodec;
import com.aspose.gridweb.platform.system.web.ui.controls.DivPanel;
import com.aspose.gridweb.platform.system.web.ui.controls.ImageControl;
import com.aspose.gridweb.platform.system.web.ui.controls.LiteralControl;
import com.aspose.gridweb.platform.system.web.ui.controls.WebTableRow;
import com.aspose.gridweb.platform.system.web.ui.html.GenericHtmlControl;
import com.aspose.gridweb.platform.util.IntParser;
import com.aspose.gridweb.platform.util.StringBuilderHelper;
import com.aspose.gridweb.platform.util.StringHelper;

public class MainWeb extends BaseWebControl implements
		com.aspose.gridweb.platform.system.web.ui.NamingContainer,
		com.aspose.gridweb.platform.system.web.ui.PostBackDataHandler,
		com.aspose.gridweb.platform.system.web.ui.PostBackEventHandler {

	static ArrayList itemList = new ArrayList<>();
	static int idCounter = 1;
	private int rowOffset = 0;

	SpreadsheetDocument calcEngine = null;
	GridWorkbook workbook = null;
	CustomCommandButtonCollection customCommandButtons = new CustomCommandButtonCollection();
	HashMap<String, String> attributes = new HashMap<String, String>();
	private FreezePanes pagingInfo;

	static String idSeparator = "_";

	boolean cssMode = false;

	private GridTableItemStyle defaultItemStyle = new GridTableItemStyle();

	private int freezeRow = 0;
	private int freezeColumn = 7;
	private int minRow = 0;
	private int maxRow = 7;

	private String acwClientPathFallback = "grid/acw_client/";

	static String clientScriptName;

	LayoutRoot asyncRenderer;
	LayoutRoot clientController;

	private boolean ajaxRequest = false;
	private boolean collapsedCols = false;
	boolean isCallback = false;

	ArrayList nonPrintedRanges = null;
	String savedState = null;

	private int minCol;
	private int maxCol;
	private int colStartA;
	private int colStartB;
	private int firstPageIndex;
	private int lastPageIndex;
	private int pageCount;
	private int pageSize = 50;

	private HtmlTable topBorderStyle = null;
	private HtmlTable bottomHeader = null;
	private HtmlTable footerCellStyleA = null;
	private HtmlTable frozenLeftTable = null;
	private HtmlTable bottomLeftTable = null;
	private HtmlTable bottomRightTable = null;

	FontUnit fontSize = FontUnit.Point(10);

	int browserIndex = 0;

	boolean initialized = false;

	BitFlags displayFlags = new BitFlags(865599227);
	BitFlags behaviorFlags = new BitFlags(539);

	int currentPage;

	/**
	 * Returns a browser code taken from the User-Agent request header.
	 * 
	 * @return
	 */
	private int detectBrowser() {
		if (!cssMode) {

			String browser = GridWebHelper.getRequestHeader(this, "User-Agent");

			int bs = 4;

			if (browser.indexOf("Chrome") >= 0) {
				bs = 1;
			} else if (browser.indexOf("MSIE") >= 0) {
				bs = 0;
			} else if (browser.indexOf("Safari") >= 0) {
				bs = 3;
			} else if (browser.indexOf("Firefox") >= 0) {
				bs = 2;
			}

			return bs;
		}

		return 0;
	}

	// Render -------------
	private void renderGrid() {

		int browser = detectBrowser();

		// reinit asyncRenderer on the initial rendering
		if ((getWorkSheets().getCount() > 0) && getEnableAsync()) {
			GridWorksheet activeSheet = getActiveSheet();
			asyncRenderer.initialize(activeSheet);
		}

		this.registerControls();

		if (getWorkSheets().getCount() > 0) {
			HashMap<String, String> headerMenus = new HashMap<String, String>();
			HashMap<String, CellRange> rangeMap = new HashMap<String, CellRange>();

			// Getting active sheet
			SheetContext sheetCtx = this.calcEngine.getSheets().get(
					this.calcEngine.getSheets().getActiveIndex());
			SheetData sd = sheetCtx.getData();

			boolean usingPivotOrFilter = (sheetCtx.getPivots().getCount() > 0)
					|| (sheetCtx.getFilters().getCount() > 0);

			// Get active worksheet to get grouping information
			GridWorksheet worksheet = getActiveSheet();

			DataBinding dataBinding = null;
			// Cache some useful items with their coordinates for future usage
			this.cacheHyperlinks();
			this.cachePictures();
			this.cacheShapes(true);
			this.cacheValidations();

			// Clear all cached pivot tables on worksheet
			worksheet.clearPivotCaches();

			int rowStart = worksheet.anchorRow;
			int rowEnd = worksheet.rowGroupDepth;
			int colStart = worksheet.pendingRowIndex;
			int colEnd = worksheet.columnGroupDepth;

			if (getEnableAsync() && !getNoScroll() && !getEnablePaging()
					&& !this.cssMode && !this.isCallback) {
				// Get request parameter
				String xmlData = GridWebHelper.getParamValueFromRequest(
						this, this.get_UniqueID() + "_XMLDATA");

				if (xmlData != null) {
					String xmlStr = HttpCodec.decode(xmlData);
					String[] out = new String[]{xmlStr};
					int[] rs = new int[]{rowStart};
					int[] re = new int[]{rowEnd};
					int[] cs = new int[]{colStart};
					int[] ce = new int[]{colEnd};

					StateCodec.decode(out, rs, re, cs, ce);

					xmlStr = out[0];
					rowStart = rs[0];
					rowEnd = re[0];
					colStart = cs[0];
					colEnd = ce[0];
				}

				// Check for valid grids
				if (rowStart < 0)
					rowStart = 0;
				if (rowEnd < 0)
					rowEnd = 63;
				if (colStart < 0)
					colStart = 0;
				if (colEnd < 0)
					colEnd = 31;

				this.attributes.put("async", "1");
			}

			// Calculate the bounds according to user data
			this.minCol = (this.freezeRow < sd.getMaxColumnIndex() ? this.freezeRow
					: sd.getMaxColumnIndex());

			this.colStartA = (this.minRow < sd.getFirstUsedRow() ? this.minRow
					: sd.getFirstUsedRow());

			int lr = sd.getLastUsedRow();
			int lc = sd.getMaxUsedIndex();
			int mr = sd.getMaxRowIndex();
			int mc = sd.getLastColumnIndex();

			if (mr < 0)
				mr = 63;
			if (mc < 0)
				mc = 31;

			// Clear the cells outside the range that is kept
			if (!(lr <= 0 || lc <= 0)) {
				if (lr > mr) {
					sd.clearRange(mr + 1, 0, lr, lc);
				}
				if (lc > mc) {
					sd.clearRange(0, mc + 1, mr, lc);
				}
			}

			ExternalBook usedRangeName = sd.getUsedRange();
			int valr = 0;
			int valc = 0;

			if (usedRangeName != null) {
				CellRange2 cr2 = usedRangeName.getRange();

				valr = cr2.lastColumn;
				valc = cr2.lastRow;
			}

			Row rw = sd.getRowAt(valc);
			if (rw != null) {
				int columnOffset = (rw.getOutlineLevel() & 0xff);
				valc += columnOffset;
			}

			this.maxCol = (this.freezeColumn > valr ? this.freezeColumn : valr);
			this.colStartB = (this.maxRow > valc ? this.maxRow : valc);

			// Put attribute: active sheet index
			this.attributes.put("acttab", IntParser.format(calcEngine
					.getSheets().getActiveIndex()));

			// Put client operation flags
			if (getEditMode() && getEnableClientColumnOperations()
					&& !sheetCtx.isProtected()
					&& (dataBinding != null && dataBinding.getDataSource() == null || dataBinding == null))
				this.attributes.put("clientco", "1");

			if (getEditMode() && getEnableClientFreeze()
					&& !sheetCtx.isProtected())
				this.attributes.put("clientfrz", "1"); // for client freeze

			if (getEditMode() && getEnableClientRowOperations()
					&& !sheetCtx.isProtected())
				this.attributes.put("clientro", "1");

			if (getEditMode() && getEnableClientMergeOperations()
					&& !sheetCtx.isProtected()
					&& (dataBinding != null && dataBinding.getDataSource() == null || dataBinding == null))
				this.attributes.put("clientmo", "1");

			if (getEnableClientResizeColumnRow() && !sheetCtx.isProtected())
				this.attributes.put("clientresize", "1");

			// Needed if there is data binding
			if (dataBinding != null && dataBinding.getDataSource() != null)
				this.attributes.put("bindingsrc", "1");

			// ApplyFreezePanes
			applyFreezePanes(sheetCtx);

			// Paging mode
			if (getEnablePaging()) {
				this.attributes.put("paging", "1");
				if (this.getFilteredPaging()) {
					int[] pcl = new int[]{this.pageCount};
					int[] pszl = new int[]{this.pageSize};
					int[] cidl = new int[]{this.currentPage};
					int[] fpil = new int[]{this.firstPageIndex};
					int[] lpil = new int[]{this.lastPageIndex};

					worksheet.computePageRows(this.colStartA,
							this.colStartB, pcl, pszl, cidl,
							this.pagingInfo, fpil, lpil);

					this.pageCount = pcl[0];
					this.pageSize = pszl[0];
					this.currentPage = cidl[0];
					this.firstPageIndex = fpil[0];
					this.lastPageIndex = lpil[0];
				} else {
					if (this.pagingInfo == null) {
						this.pageCount = (int) Math
								.ceil((this.colStartB - this.colStartA + 1.0)
										/ this.pageSize);
						// Make sure currentPage is a valid value
						if (this.currentPage >= this.pageCount)
							this.currentPage = this.pageCount - 1;

						this.firstPageIndex = this.currentPage * this.pageSize
								+ this.colStartA;
					} else {
						this.pageCount = (int) Math
								.ceil((this.colStartB
										- this.pagingInfo.getRow() + 1.0)
										/ this.pageSize);
						// Make sure currentPage is a valid value
						if (this.currentPage >= this.pageCount)
							this.currentPage = this.pageCount - 1;

						this.firstPageIndex = this.currentPage * this.pageSize
								+ this.pagingInfo.getRow();
					}

					this.lastPageIndex = this.firstPageIndex + this.pageSize
							- 1;
					this.lastPageIndex = this.lastPageIndex < this.colStartB ? this.lastPageIndex
							: this.colStartB;
				}
			}

			// Simple Assignments
			int arowStart = this.colStartA;
			int arowEnd = this.colStartB;
			int acolStart = this.minCol;
			int acolEnd = this.maxCol;

			if (rowStart >= 0 && rowEnd >= 0) {
				arowStart = (rowStart <= this.colStartB && rowStart > this.colStartA ? rowStart
						: arowStart);
				arowEnd = (rowEnd <= this.colStartB ? rowEnd : arowEnd);
			}

			if (colStart >= 0 && colEnd >= 0) {
				acolStart = (colStart <= this.maxCol && colStart > this.minCol ? colStart
						: acolStart);
				acolEnd = (colEnd <= this.maxCol ? colEnd : acolEnd);
			}

			if ("1".equals(this.attributes.get("async"))) {

				String cmd = GridWebHelper.getParamValueFromRequest(this, "cmd");

				if (StringHelper.isNullOrEmpty(cmd) || !cmd.equals("ASYNC")) {
					worksheet.anchorRow = arowStart;
					worksheet.rowGroupDepth = arowEnd;
					worksheet.pendingRowIndex = acolStart;
					worksheet.columnGroupDepth = acolEnd;
				}

			} else {
				attributes.remove("asynccallpath");
			}

			// Process row outline and column grouping

			boolean needRowGroup = false;
			boolean needColumnGroup = false;
			if (getNeedRenderGroupRows()) {
				String[][] outlineInfo = worksheet.buildOutlineInfo(
						this.colStartB, this.maxCol);
				// Row grouping
				if (outlineInfo[0] != null) {
					String[] infos = outlineInfo[0];
					if (infos[0] != null) {
						needRowGroup = true;
						attributes.put("grp_collapse_row", infos[0]);
						attributes.put("grp_down_row", infos[1]);
						attributes.put("grp_upper_row", infos[2]);
					}
					if (infos[3] != null) {
						attributes.put("grp_hidden_start_row", infos[3]);
						attributes.put("grp_hidden_count_row", infos[4]);
					}
				}

				// Column grouping
				if (outlineInfo[1] != null) {
					String[] infos = outlineInfo[1];
					if (infos[0] != null) {
						needColumnGroup = true;
						attributes.put("grp_collapse_col", infos[0]);
						attributes.put("grp_down_col", infos[1]);
						attributes.put("grp_upper_col", infos[2]);
					}
					if (infos[3] != null) {
						attributes.put("grp_hidden_start_col", infos[3]);
						attributes.put("grp_hidden_count_col", infos[4]);
					}
				}

				// skip rows hidden by group rows
				if ("1".equals(this.attributes.get("async"))
						&& (!ajaxRequest || collapsedCols)) {
					arowEnd = worksheet.skipVisibleRows(
							this.colStartB, arowEnd, arowStart);
				}
			}

			// Put min and max row and column
			this.attributes.put("aminrow", IntParser.format(arowStart));
			this.attributes.put("amaxrow", IntParser.format(arowEnd));
			this.attributes.put("minrow", IntParser.format(this.colStartA));
			this.attributes.put("maxrow", IntParser.format(this.colStartB));

			this.attributes.put("amincol", IntParser.format(acolStart));
			this.attributes.put("amaxcol", IntParser.format(acolEnd));
			this.attributes.put("mincol", IntParser.format(this.minCol));
			this.attributes.put("maxcol", IntParser.format(this.maxCol));

			// Create base tables
			buildSheetLayout(worksheet);

			if (this.getShowHeaderBar()) {

				this.buildGridPanels(dataBinding, worksheet, arowStart,
						arowEnd, acolStart, acolEnd);
			}
			buildTabBar();
			this.renderColumnDefs(worksheet, sd, acolStart, acolEnd);

			this.renderCells(headerMenus, rangeMap, sheetCtx, sd,
					arowStart, arowEnd, acolStart, acolEnd,
					usingPivotOrFilter, worksheet, browser, needRowGroup,
					needColumnGroup);

			this.addPivotAttributes(headerMenus, sheetCtx);

			// Render all menus
			this.renderMenus(headerMenus, rangeMap);
		}

		// Render message
		this.renderMessage();

		// Render initialization script
		this.renderInitScript();
	}

	private void renderRowGroups(boolean needRowGroup, SheetContext sheetCtx,
			int start, int end, int maxCchUsedWidth) {
		// Check need render row outline info
		if (needRowGroup) {
			// Put flags to client side
			attributes.put("groupedrow", "1");
			if (sheetCtx.getOutline().isSummaryRowBelow()) {
				attributes.put("sumbelow", "1");
			}

			// Render header
			HtmlTable topTable;
			if (this.footerCellStyleA != null) {
				topTable = this.footerCellStyleA;
			} else {
				topTable = this.topBorderStyle;
			}
			if (topTable != null) {
				HtmlTableRow fr = new HtmlTableRow();
				topTable.getHeaderRow().getCells().addAt(0, fr);
				fr.set_Width(Unit
						.Pixel(10 * maxCchUsedWidth + 11));

				CellControl th2 = new CellControl();
				topTable.getRows().get(1).getCells()
						.addAt(0, th2);
				th2.set_ID("toptable_empty_hedder");

				if (!cssMode) {
					asyncRenderer.applyStyle(th2,
							defaultItemStyle);
				} else {
					th2.ApplyStyle(defaultItemStyle);
				}

				if (!getXhtmlMode()) {
					th2.setText("&nbsp;");
				} else {
					DivPanel d = new DivPanel();
					th2.get_Controls().add(d);
					d.set_CssClass("acwxc");
				}
			}

			HtmlTable t;
			if (frozenLeftTable != null) {
				t = this.bottomRightTable;
			} else {
				t = this.bottomHeader;
			}

			new Stack<>();

			// Render each table part
			do {
				HtmlTableRow tr = new HtmlTableRow();
				t.getHeaderRow().getCells().addAt(0, tr);

				tr.set_Width(Unit
						.Pixel(10 * maxCchUsedWidth + 11));

				for (int tdc = 1; tdc < t.getRows().getCount(); tdc++) {
					WebTableRow row = t.getRows().get(tdc);
					CellControl cell = new CellControl();
					row.getCells().addAt(0, cell);

					boolean hasExcel = false;
					boolean collapsed = false;

					String olv = row.get_Attributes().get("olv");
					int height = olv == null ? 0 : IntParser
							.parse(olv);

					if (sheetCtx.getOutline().isSummaryRowBelow()) {
						if (tdc >= 1) {
							boolean isExpanded = "1".equals(t
									.getRows().get(tdc - 1).get_Attributes()
									.get("expanded"));
							collapsed = !isExpanded
									&& "none".equals(t
											.getRows().get(tdc - 1)
											.get_Style().get("display"));
							if (isExpanded)
								t.getRows().get(tdc - 1)
										.get_Attributes()
										.remove("expanded");

							int prev_height = 0;

							if (tdc > 1) {
								String sprev_height = t
										.getRows().get(tdc - 1)
										.get_Attributes().get("olv");
								prev_height = sprev_height == null ? 0
										: IntParser
												.parse(sprev_height);
							} else if (pagingInfo == null && start >= 1
									|| pagingInfo != null
									&& start > pagingInfo.getRow() + 1
									&& t == this.bottomRightTable) {
								Row rowAt = sheetCtx.getData()
										.getRowCollection().get(start - 1);
								if (rowAt != null) {
									prev_height = (rowAt
											.getOutlineLevel() & 0xff);
								}
							}
							if (height < prev_height) {
								hasExcel = true;
							}
						}
					} else if (tdc <= t.getRows().getCount() - 2) {
						boolean isExpanded = "1".equals(t.getRows()
								.get(tdc + 1).get_Attributes()
								.get("expanded"));
						collapsed = !isExpanded
								&& "none".equals(t
										.getRows().get(tdc + 1)
										.get_Style().get("display"));
						if (isExpanded)
							t.getRows().get(tdc + 1)
									.get_Attributes()
									.remove("expanded");

						int next_height = 0;

						if (tdc < t.getRows().getCount() - 1) {
							String snext_height = t
									.getRows().get(tdc + 1)
									.get_Attributes().get("olv");
							next_height = snext_height == null ? 0
									: IntParser
											.parse(snext_height);
						} else if ((pagingInfo == null && end != this
								.getMaxRow())
								|| (pagingInfo != null
										&& t == this.bottomRightTable && end != this
										.getMaxRow())) {

							Row rowAt = sheetCtx.getData()
									.getRowCollection().get(end + 1);
							if (rowAt != null) {
								next_height = (rowAt
										.getOutlineLevel() & 0xff);
							}
						} else if (pagingInfo != null
								&& t == frozenLeftTable
								&& end != this.getMaxRow()) {

							Row rowAt = sheetCtx.getData()
									.getRowCollection().get(
											pagingInfo.getRow());
							if (rowAt != null) {
								next_height = (rowAt
										.getOutlineLevel() & 0xff);
							}
						}
						if (height < next_height) {
							hasExcel = true;
						}
					}

					String padding = null;
					String borderPadding = null;

					if (hasExcel) {
						cell.get_Style().add("padding-left",
								IntParser.format(height * 10 + 4)
										+ "px");

						ImageControl img = new ImageControl(46);

						if (!getXhtmlMode()) {
							cell.get_Controls().add(img);
						} else {
							DivPanel d = new DivPanel();
							cell.get_Controls().add(d);
							d.set_CssClass("acwxc");
							d.get_Controls().add(img);
						}

						img.set_ID("ROW_GRPB_" + tdc);

						String tmp = img.get_ClientID();
						int index = tmp.lastIndexOf("_");
						String name = tmp.substring(0, index);

						img.get_Attributes().add("name", name);

						img.get_Style().add("cursor", "pointer");
						img
								.set_ToolTip("Expand or collapse the group rows.");

						if (!collapsed) {
							img
									.get_Attributes()
									.add(
											"src",
											acwClientPathFallback
													+ "collapse.gif");
						} else {
							img
									.get_Attributes()
									.add(
											"src",
											acwClientPathFallback
													+ "expand.gif");
							img.get_Attributes().add("expand", "1");
						}
					} else {
						if (!getXhtmlMode()) {
							cell.setText("&nbsp;");
						} else {
							DivPanel d = new DivPanel();
							cell.get_Controls().add(d);
							d.set_CssClass("acwxc");
						}

						if (height > 0) {
							padding = acwClientPathFallback
									+ "dot.gif";
							borderPadding = IntParser
									.format(height * 10 - 1)
									+ "px";
						}
					}

					applyVerticalRepeatStyle(cell, 1, padding,
							borderPadding);
				}

				if (frozenLeftTable != null) {
					if (t == frozenLeftTable) {
						t = null;
					} else {
						t = frozenLeftTable;
					}
				} else {
					if (t == bottomLeftTable) {
						t = null;
					} else {
						t = bottomLeftTable;
					}
				}

			} while (t != null);
		}

	}

	private void renderColumnGroups(boolean sumRight, boolean needColumnGroup,
			GridWorksheet worksheet, int start, int end,
			int maxCchUsedWidth) {
		// Check need render column outline info
		if (needColumnGroup) {
			// Put flags to client side
			attributes.put("groupedcol", "1");

			HtmlTable t;
			if (this.footerCellStyleA != null) {
				t = this.footerCellStyleA;
			} else {
				t = this.topBorderStyle;
			}

			// Starting column
			int hedder_id = 0;
			if (sumRight) {
				hedder_id = -1;
			}

			new Stack<>();

			do {
				int columnCount = t.getRows().get(1).getCells().getCount();

				WebTableRow tr = new WebTableRow();
				t.getRows().add(tr);
				tr.set_Height(Unit
						.Pixel(10 * maxCchUsedWidth + 11));

				for (int cc = 0; cc < columnCount; cc++) {
					CellControl cell = new CellControl();
					cell.set_ID("tpc_" + hedder_id);
					tr.getCells().addAt(cc, cell);

					int widthw = 0;
					int flag = 0;
					int state = -1;

					if (hedder_id != -1) {
						widthw = worksheet.getColumnOutlineLevel(hedder_id);
						state = worksheet.getColumnGroupState(hedder_id);
						flag = (state == 2) ? 1 : 0;
					}

					String path = null;
					String borderPadding = null;

					if (state > 0) {
						cell.get_Style().add("padding-top",
								IntParser.format(widthw * 10 + 4)
										+ "px");

						ImageControl img = new ImageControl(46);
						if (!getXhtmlMode()) {
							cell.get_Controls().add(img);
						} else {
							DivPanel d = new DivPanel();
							cell.get_Controls().add(d);
							d.set_CssClass("acwxc");
							d.get_Controls().add(img);
						}

						img.set_ID("COL_GRPB_" + cc);

						String tmp = img.get_ClientID();
						int index = tmp.lastIndexOf("_");
						String name = tmp.substring(0, index);

						img.get_Attributes().add("name", name);

						img.get_Style().add("cursor", "pointer");
						img
								.set_ToolTip("Expand or collapse the group columns.");

						if (flag == 0) {
							img
									.get_Attributes()
									.add(
											"src",
											acwClientPathFallback
													+ "collapse.gif");
						} else {
							img
									.get_Attributes()
									.add(
											"src",
											acwClientPathFallback
													+ "expand.gif");
							img.get_Attributes().add("expand", "1");
						}
					} else {
						if (!getXhtmlMode()) {
							cell.setText("&nbsp;");
						} else {
							DivPanel d = new DivPanel();
							cell.get_Controls().add(d);
							d.set_CssClass("acwxc");
						}

						if (widthw > 0) {
							path = acwClientPathFallback + "dot2.gif";
							borderPadding = "1px  "
									+ IntParser.format(widthw * 10 - 1)
									+ "px";
						}
					}

					applyHorizontalRepeatStyle(cell, 1, path,
							borderPadding);

					hedder_id++;
				}

				if (this.footerCellStyleA != null && t == this.footerCellStyleA) {
					t = this.topBorderStyle;
				} else {
					t = null;
				}

			} while (t != null);

		}
	}

	private void applyFreezePanes(SheetContext sheetCtx) {
		this.pagingInfo = null;
		int tlRow = 0, tlColumn = 0;
		int[] outData = sheetCtx.getFreezePanes();

		if (!getNoScroll() && outData != null) {

			tlRow = outData[0];
			tlColumn = outData[1];
			int brRow = outData[2];
			int brColumn = outData[3];

			if (tlRow > this.colStartB)
				tlRow = this.colStartB;
			if (tlColumn > this.maxCol)
				tlColumn = this.maxCol;

			this.pagingInfo = new FreezePanes(tlRow, tlColumn,
					(brRow < tlRow ? brRow : tlRow), (brColumn < tlColumn
							? brColumn
							: tlColumn));
		}

		if (this.pagingInfo != null) {
			this.attributes.put("freeze", "1");

			this.attributes.put("freezerow", IntParser.format(tlRow));
			this.attributes.put("freezecol", IntParser.format(tlColumn));

			this.colStartA = this.pagingInfo.getRow() - this.pagingInfo.getRowSpan();
			this.minCol = this.pagingInfo.getColumn() - this.pagingInfo.getColumnSpan();
		}

	}

	private void renderMessage() {
		if (this.getMessage() != null && this.getMessage().length() > 0) {
			LiteralControl data = new LiteralControl();
			data.set_EnableViewState(false);
			this.get_Controls().add(data);

			StringBuilder sb = new StringBuilder();
			sb.append("<DIV style='display:none' id='message'>");
			sb.append(this.getMessage());
			sb.append("</DIV>");

			data.setText(StringBuilderHelper.asString(sb));
		}
	}

	private void renderInitScript() {
		LiteralControl script = new LiteralControl();
		script.set_EnableViewState(false);
		this.get_Controls().add(script);

		StringBuilder sb = new StringBuilder();
		sb.append("<script type=\"text/javascript\" language=\"javascript\">\n");

		sb.append("new acwmain(document.getElementById(\"");
		sb.append(this.get_ClientID());
		sb.append("\"));\n</script>");

		script.setText(StringBuilderHelper.asString(sb));
	}

	private void renderMenus(HashMap headerMenus, HashMap rangeMap) {
		GenericHtmlControl xmlDataCell2 = new GenericHtmlControl(
				"XML");
		this.get_Controls().add(xmlDataCell2);

		xmlDataCell2.set_ID(GridWebHelper.passThrough("XML3"));

		StringBuilder menuBuilder = new StringBuilder();
		menuBuilder.append("<LISTMENUS>");
		for (String name : (Set<String>) headerMenus.keySet()) {
			String _menuCls = (String) headerMenus.get(name);

			Object _cr = rangeMap.get(_menuCls);

			menuBuilder.append("<MENU ID='");
			menuBuilder.append(_menuCls);
			menuBuilder.append("' VALUE='");
			menuBuilder.append(HttpCodec.encode(name));
			if (_cr != null) {
				CellRange cr = (CellRange) _cr;
				menuBuilder.append("' RANGE='").append(
						cr.getStartRow() + "," + cr.getStartColumn() + ","
								+ cr.getEndRow() + "," + cr.getEndColumn());

			}
			menuBuilder.append("'></MENU>");
		}

		appendContextMenu(menuBuilder);

		menuBuilder.append("</LISTMENUS>");

		xmlDataCell2.setText(StringBuilderHelper.asString(menuBuilder));
	}

}
