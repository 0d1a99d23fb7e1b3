/*
 * Wraps one Worksheet model for the grid layer, passing most sheet properties straight to it. On
 * top of that it keeps grid-only state: row and column captions and tooltips, readonly flags,
 * per-cell caption info, lazily created collection wrappers, and outline data derived from row and
 * column outline levels. The constructor stores only the workbook, so bindModel must run before
 * any method that touches sheetModel. groupRows, unGroupRows and the row-group toggles set
 * rebuildRequired, and the next buildOutlineInfo recomputes the cached outline strings and group
 * maps. createSubtotal and removeSubtotal build on groupRows and the cell wrappers to insert and
 * delete SUBTOTAL rows.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.common.lang.collections.KeyValue;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.util.collections.SortedList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GridWorksheet
{
	private Worksheet sheetModel;
	private GridWorkbook workbook;
	int anchorRow = -1;
	int rowGroupDepth = -1;
	int pendingRowIndex = -1;
	/**
	 * Changed only through increaseColumnDepth and decreaseColumnDepth. createSubtotal styles
	 * columns 0 through this value, so at its starting value of -1 those styling loops do not run.
	 */
	int columnGroupDepth = -1;
	String cachedName = null;
	String cachedFormulaText = null;

	/**
	 * Readonly switches keyed by autoboxed row or column index, with Boolean values; a missing key
	 * reads as false. They are kept apart from the per-cell flags that getIsReadonly consults.
	 */
	HashMap columnReadonlyFlags = new HashMap();
	HashMap rowReadonlyFlags = new HashMap();
	HashMap extraProperties = new HashMap();
	/**
	 * Starts true, so the first buildOutlineArrays call for rows and for columns computes its data
	 * instead of returning the empty cached arrays.
	 */
	private boolean rebuildRequired = true;
	/**
	 * Filled only by a rebuild. The start maps key each group by its anchor line (the line just
	 * after the group) and hold the group's first line; the end maps key by first line and hold an
	 * ArrayList of anchors.
	 */
	private SortedList rowGroupEnds = new SortedList();
	private SortedList rowGroupStarts = new SortedList();
	private SortedList columnGroupEnds = new SortedList();
	private SortedList columnGroupStarts = new SortedList();
	/**
	 * Set to the highest masked outline level seen during the last rebuild of the row or column
	 * data; -1 until a rebuild runs.
	 */
	int maxRowOutlineLevel = -1;
	int maxColumnOutlineLevel = -1;
	/**
	 * When set, the name is held locally and the model's sheet name is neither read nor written.
	 */
	private boolean hasOverriddenName = false;
	private String overriddenName;
	/**
	 * Wrappers created on first use and reused afterwards; each wraps the model collection that
	 * existed at that moment.
	 */
	private GridCommentCollection commentCollection = null;
	private GridCells cellCollection = null;
	private GridPictureCollection pictureCollection;
	private GridShapeCollection shapeCollection;
	private GridHyperlinkCollection hyperlinkCollection;
	private GridValidationCollection validationCollection;

	/**
	 * Caches the first successful read of the model's background image.
	 */
	private byte[] backgroundImageBytes;
	/**
	 * Switches getIsReadonly and setIsReadonly from the per-cell readonly flag to the per-cell
	 * editable flag.
	 */
	boolean allCellsReadonly = false;

	/**
	 * One CaptionInfo per row or column index holds both the header caption and the tooltip, so
	 * setting either creates the shared entry.
	 */
	HashMap columnCaptions = new HashMap();
	HashMap rowCaptions = new HashMap();
	/**
	 * Keyed by the string row + "." + column. The separator keeps keys distinct: row 3, column 12
	 * gives "3.12" and row 31, column 2 gives "31.2".
	 */
	HashMap cellInfoMap = new HashMap();
	/**
	 * Five slots, matching the five outline strings built by buildOutlineArrays. The same arrays
	 * are returned to every caller and are overwritten in place on rebuild.
	 */
	private String[] rowOutlineInfo = new String[5];
	private String[] columnOutlineInfo = new String[5];

	/**
	 * Leaves sheetModel null; bindModel has to be called before any delegating member is used.
	 */
	GridWorksheet(GridWorkbook gwb)
	{
		workbook = gwb;
	}

	void bindModel(Worksheet sheetModel)
	{
		this.sheetModel = sheetModel;
	}

	/**
	 * Returns the local override when the override flag is set, and otherwise the model's name.
	 */
	public String getName()
	{
		if (hasOverriddenName)
		{
			return overriddenName;
		}

		return sheetModel.getName();
	}

	public void setName(String value)
	{
		if (hasOverriddenName)
		{
			overriddenName = value;
		}
		else
		{
			sheetModel.setName(value);
		}
	}

	public void copy(GridWorksheet sourceSheet) throws Exception
	{
		sheetModel.copy(sourceSheet.sheetModel);
	}

	public boolean isProtected()
	{
		return sheetModel.isProtected();
	}

	public int getIndex()
	{
		return sheetModel.getIndex();
	}

	public GridWorkbook getWorkbook()
	{
		return workbook;
	}

	/**
	 * Built on first call and then reused, unlike getPivotTables, which creates a new wrapper on
	 * every call.
	 */
	public GridCommentCollection getComments()
	{
		if (null == commentCollection)
		{
			commentCollection = new GridCommentCollection(sheetModel
					.getComments());
		}
		return commentCollection;
	}

	public GridCells getCells()
	{
		if (null == cellCollection)
		{
			cellCollection = new GridCells(this, sheetModel
					.getCells());
		}
		return cellCollection;
	}

	public boolean isGridlinesVisible()
	{
		return sheetModel.isGridlinesVisible();
	}

	public void setGridlinesVisible(boolean value)
	{
		sheetModel.setGridlinesVisible(value);
	}

	public void unFreezePanes()
	{
		sheetModel.unFreezePanes();
	}

	public String getActiveCell()
	{
		return this.sheetModel.getActiveCell();
	}

	public void setActiveCell(String value)
	{
		this.sheetModel.setActiveCell(value);
	}

	public boolean getDisplayZeros()
	{
		return sheetModel.getDisplayZeros();
	}

	public void setDisplayZeros(boolean value)
	{
		sheetModel.setDisplayZeros(value);
	}

	public boolean getDisplayRightToLeft()
	{
		return sheetModel.getDisplayRightToLeft();
	}

	public void setDisplayRightToLeft(boolean value)
	{
		sheetModel.setDisplayRightToLeft(value);
	}

	public boolean getOutlineShown()
	{
		return sheetModel.getOutlineShown();
	}

	public void setOutlineShown(boolean value)
	{
		sheetModel.setOutlineShown(value);
	}

	public boolean getSelected()
	{
		return sheetModel.getSelected();
	}

	public void setSelected(boolean value)
	{
		sheetModel.setSelected(value);
	}

	public void freezePanes(String cellName, int freezedRows, int freezedColumns)
	{
		sheetModel.freezePanes(cellName, freezedRows, freezedColumns);
	}

	public void freezePanes(int row, int column, int freezedRows,
			int freezedColumns)
	{
		sheetModel.freezePanes(row, column, freezedRows, freezedColumns);
	}

	public int[] getFreezedPanes()
	{
		return sheetModel.getFreezedPanes();
	}

	public GridPictureCollection getPictures()
	{
		if (pictureCollection == null)
		{
			pictureCollection = new GridPictureCollection(sheetModel.getPictures());
		}
		;
		return pictureCollection;
	}

	public GridShapeCollection getShapes()
	{
		if (shapeCollection == null)
		{
			shapeCollection = new GridShapeCollection(sheetModel.getShapes());
		}
		;
		return shapeCollection;
	}

	public GridHyperlinkCollection getHyperlinks()
	{
		if (hyperlinkCollection == null)
		{
			hyperlinkCollection = new GridHyperlinkCollection(sheetModel.getHyperlinks());
		}
		;
		return hyperlinkCollection;
	}

	public GridValidationCollection getValidations()
	{
		if (validationCollection == null)
		{
			validationCollection = new GridValidationCollection(sheetModel
					.getValidations());
		}
		return validationCollection;
	}

	public void addAutoFilter(int row, int startColumn, int endColumn)
	{
		// Sets the header row and column span of the sheet's auto filter; filterString and
		// resetFilter work with field offsets inside this span.
		sheetModel.getAutoFilter().setRange(row, startColumn, endColumn);
	}

	public void filterString(int column, String criteria)
	{
		// Converts the absolute column into a zero-based field offset by subtracting the filter
		// range's start column, so addAutoFilter must have set a range first. Example: range
		// starting at column 3, column 5 gives field 2.
		addFilterCriterion(column-sheetModel.getAutoFilter().getRange().startColumn, criteria);
	}

	public void refreshFilter()
	{
		this.sheetModel.getAutoFilter().refresh();
	}

	public void removeAutoFilter()
	{
		this.sheetModel.removeAutoFilter();
	}

	public void resetFilter(int fieldIndex)
	{
		// fieldIndex is the zero-based field offset within the auto filter range, not the sheet
		// column.
		this.sheetModel.getAutoFilter().getFilterColumns().get(fieldIndex).setFilterType(6);
	}

	public void addCustomFilter(int row, String critira)
	{
		// Each ';'-separated part names a column and its criteria. Every part is parsed before the
		// range is set, so a malformed part throws before the filter changes.
		String[] subCriteria = StringHelper.split(critira, new char[] { ';' });
		int filterCriteriaCount = subCriteria.length;
		int[] columnNumbers = new int[filterCriteriaCount];
		String[] realCriteria = new String[filterCriteriaCount];
		for (int i = 0; i < filterCriteriaCount; i++)
		{
			parseCustomFilterPart(subCriteria[i], columnNumbers, i,
					realCriteria);
		}
		// The range runs from the first part's column to the last part's column, so parts are
		// expected to run from the lowest column to the highest.
		sheetModel.getAutoFilter().setRange(row, columnNumbers[0],
				columnNumbers[filterCriteriaCount - 1]);
		for (int i = 0; i < filterCriteriaCount; i++)
		{
			String customCriteria = realCriteria[i];
			// Field offsets are measured from the first part's column. Example: parts for columns
			// 2 and 4 give fields 0 and 2.
			this.addFilterCriterion(columnNumbers[i] - columnNumbers[0],
					customCriteria);
		}
	}

	private void addFilterCriterion(int i, String s)
	{
		// Splits the criteria on commas. Two or more values make a filter that matches any one of
		// them; a single value goes to the auto filter's own filter call.
		String[] multiExpressions = StringHelper.split(s, new char[] { ',' });
		int expressionCnt = multiExpressions.length;
		if (expressionCnt >= 2)// more than one criteria.
		{
			FilterColumn filterColumn = this.sheetModel.getAutoFilter().getFilterColumns()
					.get(i);
			FilterCriteria criteria = new FilterCriteria();
			// OR logic: a row passes if it equals any of the listed values.
			criteria.setAnd(false);
			for (int expressionIndex = 0; expressionIndex < expressionCnt; expressionIndex++)
			{
				FilterValue filterValue = new FilterValue(filterColumn);
				filterValue.setValue(multiExpressions[expressionIndex]);
				filterValue.setOperator(2);
				criteria.add(filterValue);
			}
			filterColumn.setFilterType(1);
			filterColumn.setFilter(criteria);
		}
		else
		// only one criteria
		{
			this.sheetModel.getAutoFilter().filter(i, s);
		}
	}

	private void parseCustomFilterPart(String s, int[] results, int index,
			String[] realCriteria)
	{
		// Takes the text before the first '=' and drops its first four characters, and the rest
		// must be a column name. A part with no '=' makes substring throw
		// StringIndexOutOfBoundsException, which is not caught here.
		s = s.trim();
		int equalSignIndex = s.indexOf('=');
		String cellPart = s.substring(0, equalSignIndex)
				.substring(4);
		int colIndex = 0;
		try
		{
			colIndex = CellNameUtil.columnNameToIndex(cellPart);
		}
		catch (Exception e)
		{
			// Only a failure of the column-name conversion is turned into a CellException.
			throw new CellException(5,
					"criteria string is wrong,cell part");
		}
		results[index] = colIndex;
		String criteria = s.substring(equalSignIndex + 1).trim();
		// A criteria value wrapped in parentheses loses one outer pair, so "(a,b)" becomes "a,b",
		// which addFilterCriterion then splits on commas.
		if (criteria.startsWith("(") && criteria.endsWith(")"))
		{
			criteria = criteria.substring(1, criteria.length() - 1);
		}
		realCriteria[index] = criteria;
	}

	public boolean getVisible()
	{
		return sheetModel.isVisible();
	}

	public void setVisible(boolean value)
	{
		sheetModel.setVisible(value);
	}

	public void moveTo(int index)
	{
		sheetModel.moveTo(index);
	}

	public int getFirstVisibleRow()
	{
		return sheetModel.getFirstVisibleRow();
	}

	public void setFirstVisibleRow(int value)
	{
		sheetModel.setFirstVisibleRow(value);
	}

	public int getFirstVisibleColumn()
	{
		return sheetModel.getFirstVisibleColumn();
	}

	public void setFirstVisibleColumn(int value)
	{
		sheetModel.setFirstVisibleColumn(value);
	}

	public int getZoom()
	{
		return sheetModel.getZoom();
	}

	public void setZoom(int value)
	{
		sheetModel.setZoom(value);
	}

	public Color getTabColor()
	{
		return sheetModel.getTabColor();
	}

	public void setTabColor(Color value)
	{
		sheetModel.setTabColor(value);
	}

	public void clearComments()
	{
		sheetModel.clearComments();
	}

	public String getCodeName()
	{
		return sheetModel.getCodeName();
	}

	public byte[] getBackgroundImage()
	{
		// Any exception from the model is swallowed, which leaves the cache null so the next call
		// tries again. Once bytes are cached, later calls return them without reading the model.
		if (this.backgroundImageBytes == null)
		{
			try
			{
				backgroundImageBytes = sheetModel.getBackgroundImage();
			}
			catch (Exception e)
			{
			}
		}
		return backgroundImageBytes;
	}

	public void setBackgroundImage(byte[] value)
	{
		sheetModel.setBackgroundImage(value);
	}

	public Object calculateFormula(String formula)
	{
		return this.sheetModel.calculateFormula(formula);
	}

	public void setProtect()
	{
		this.sheetModel.protect(0);
	}

	public void unProtect()
	{
		this.sheetModel.unprotect();
	}

	public void autoFitColumn(int columnIndex, int firstRow, int lastRow)
			throws Exception
	{
		sheetModel.autoFitColumn(columnIndex, firstRow, lastRow);
	}

	public void autoFitColumn(int columnIndex) throws Exception
	{
		sheetModel.autoFitColumn(columnIndex);
	}

	public void autoFitRows() throws Exception
	{
		sheetModel.autoFitRows();
	}

	public void autoFitRow(int rowIndex, int firstColumn, int lastColumn)
			throws Exception
	{
		sheetModel.autoFitRow(rowIndex, firstColumn, lastColumn);
	}

	public void autoFitRows(boolean onlyAuto) throws Exception
	{
		sheetModel.autoFitRows(onlyAuto);
	}

	public void autoFitRows(int startRow, int endRow) throws Exception
	{
		sheetModel.autoFitRows(startRow, endRow);
	}

	public void autoFitRow(int startRow, int endRow, int startColumn,
			int endColumn) throws Exception
	{
		sheetModel.autoFitRow(startRow, endRow, startColumn, endColumn);
	}

	public void autoFitRow(int rowIndex) throws Exception
	{
		sheetModel.autoFitRow(rowIndex);
	}

	boolean isAllCellsReadonly()
	{
		return allCellsReadonly;
	}

	/**
	 * Sets the mode flag before calling GridCell.onAllCellsReadonly, so that callback already sees
	 * the new mode.
	 */
	public void setAllCellsReadonly()
	{
		this.allCellsReadonly = true;
		GridCell.onAllCellsReadonly(this);
	}

	public void setAllCellsEditable()
	{
		this.allCellsReadonly = false;
		GridCell.onAllCellsEditable(this);
	}

	void putCellInfo(GridCell cell, CaptionInfo captionInfo)
	{
		// Overwrites any earlier entry for the same row and column.
		this.cellInfoMap.put(cell.getRow() + "." + cell.getColumn(),
				captionInfo);
	}

	CaptionInfo getCellInfo(GridCell cell)
	{
		return (CaptionInfo) cellInfoMap.get(cell.getRow() + "."
				+ cell.getColumn());
	}

	public String getColumnCaption(int column)
	{
		// Returns "" rather than null when no caption entry exists for the index.
		Object obj = columnCaptions.get(column);
		return (obj != null) ? ((CaptionInfo) obj).getCaption() : "";
	}

	public void setColumnCaption(int column, String caption)
	{
		// Creates and stores the CaptionInfo on first use. A tooltip set earlier for this column
		// stays on the same entry.
		Object obj = columnCaptions.get(column);
		CaptionInfo columnCaptionInfo = null;
		if (obj == null)
		{
			columnCaptionInfo = new CaptionInfo();
			columnCaptions.put(column, columnCaptionInfo);
		}
		else
		{
			columnCaptionInfo = ((CaptionInfo) obj);
		}
		columnCaptionInfo.setCaption(caption);
	}

	public String getRowCaption(int row)
	{
		Object obj = rowCaptions.get(row);
		return (obj != null) ? ((CaptionInfo) obj).getCaption() : "";
	}

	public void setRowCaption(int row, String caption)
	{
		Object obj = rowCaptions.get(row);
		CaptionInfo rowCaptionInfo = null;
		if (obj == null)
		{
			rowCaptionInfo = new CaptionInfo();
			rowCaptions.put(row, rowCaptionInfo);
		}
		else
		{
			rowCaptionInfo = ((CaptionInfo) obj);
		}
		rowCaptionInfo.setCaption(caption);
	}

	public String getRowHeaderToolTip(int rowIndex)
	{
		Object obj = rowCaptions.get(rowIndex);
		return (obj != null) ? ((CaptionInfo) obj).getToolTip() : "";
	}

	public void setRowHeaderToolTip(int rowIndex, String toolTip)
	{
		Object obj = rowCaptions.get(rowIndex);
		CaptionInfo rowCaptionInfo = null;
		if (obj == null)
		{
			rowCaptionInfo = new CaptionInfo();
			rowCaptions.put(rowIndex, rowCaptionInfo);
		}
		else
		{
			rowCaptionInfo = ((CaptionInfo) obj);
		}
		rowCaptionInfo.setToolTip(toolTip);
	}

	public String getColumnHeaderToolTip(int colIndex)
	{
		Object obj = columnCaptions.get(colIndex);
		return (obj != null) ? ((CaptionInfo) obj).getToolTip() : "";
	}

	public void setColumnHeaderToolTip(int colIndex, String toolTip)
	{
		Object obj = columnCaptions.get(colIndex);
		CaptionInfo columnCaptionInfo = null;
		if (obj == null)
		{
			columnCaptionInfo = new CaptionInfo();
			columnCaptions.put(colIndex, columnCaptionInfo);
		}
		else
		{
			columnCaptionInfo = ((CaptionInfo) obj);
		}
		columnCaptionInfo.setToolTip(toolTip);
	}

	public GridPivotTableCollection getPivotTables()
	{
		// A new wrapper on every call; it is not cached like the other collections.
		return new GridPivotTableCollection(sheetModel
				.getPivotTables());
	}

	public boolean getIsReadonly(GridCell cell)
	{
		// In all-readonly mode a cell is readonly unless its editable flag is set; otherwise its
		// own readonly flag decides. The two per-cell flags are independent, so switching mode
		// changes which one counts.
		if (this.isAllCellsReadonly())
		{
			return !cell.isEditable();
		}
		return cell.isReadonly();
	}

	public void setIsReadonly(GridCell cell, boolean value)
	{
		if (this.isAllCellsReadonly())
		{
			cell.setEditable(!value);
		}
		else
		{
			cell.setReadonly(value);
		}
	}

	public void setEditableRange(int startRow, int startColumn, int rows,
			int columns)
	{
		// Zero counts are rejected as well as negative ones. The covered block is
		// startRow..startRow+rows-1 by startColumn..startColumn+columns-1; for example (2, 1, 3,
		// 2) covers rows 2 to 4 and columns 1 to 2, which is six cells.
		if (rows <= 0 || columns <= 0)
		{
			throw new IllegalArgumentException(
					"Invalid rows or columns ,it can not be negative");
		}
		for (int ii = startRow; ii < startRow + rows; ii++)
		{
			for (int jj = startColumn; jj < startColumn + columns; jj++)
			{
				this.setIsReadonly(this.getCells().get(ii, jj), false);
			}
		}
	}

	public void setReadonlyRange(int startRow, int startColumn, int rows,
			int columns)
	{
		if (rows <= 0 || columns <= 0)
		{
			throw new IllegalArgumentException(
					"Invalid rows or columns ,it can not be negative");
		}
		for (int ii = startRow; ii < startRow + rows; ii++)
		{
			for (int jj = startColumn; jj < startColumn + columns; jj++)
			{
				this.setIsReadonly(this.getCells().get(ii, jj), true);
			}
		}
	}

	public void groupRows(int firstIndex, int lastIndex, boolean isHidden)
	{
		this.sheetModel.getCells().groupRows(firstIndex, lastIndex, isHidden);
		// Marks the outline caches stale; the group maps keep their old contents until
		// buildOutlineInfo runs.
		rebuildRequired = true;
	}

	public void unGroupRows(int firstIndex, int lastIndex)
	{
		this.sheetModel.getCells().ungroupRows(firstIndex, lastIndex);
		rebuildRequired = true;
	}

	public void setRowReadonly(int rowIndex, boolean isReadonly)
	{
		rowReadonlyFlags.put(rowIndex, isReadonly);
	}

	public void setColumnReadonly(int columnIndex, boolean isReadonly)
	{
		columnReadonlyFlags.put(columnIndex, isReadonly);
	}

	public boolean getRowReadonly(int rowIndex)
	{
		// Returns true only when a Boolean true is stored; a missing entry or false gives false.
		Object ro = rowReadonlyFlags.get(rowIndex);
		if (ro != null && (Boolean) ro)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getColumnReadonly(int columnIndex)
	{
		Object ro = columnReadonlyFlags.get(columnIndex);
		if (ro != null && (Boolean) ro)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public double getStandardHeight()
	{
		return this.sheetModel.getCells().getStandardHeight();
	}

	public void setStandardHeight(double value)
	{
		this.sheetModel.getCells().setStandardHeight(value);
	}

	public int getStandardHeightPixels()
	{
		return this.sheetModel.getCells().getStandardHeightPixels();
	}

	public void setStandardHeightPixels(int value)
	{
		this.sheetModel.getCells().setStandardHeightPixels(value);
	}

	public GridCell getGridActiveCell()
	{
		// Wraps the model cell named by the active-cell string in a new GridCell on every call.
		return new GridCell(this, this.sheetModel.getCells().getCell(this.sheetModel.getActiveCell()));
	}

	public void setGridActiveCell(GridCell value)
	{
		this.sheetModel.setActiveCell(value.getName());
	}

	void increaseRowDepth(int i)
	{
		this.rowGroupDepth += i;
	}

	void decreaseRowDepth(int i)
	{
		this.rowGroupDepth -= i;
	}

	void increaseColumnDepth(int i)
	{
		this.columnGroupDepth += i;
	}

	void decreaseColumnDepth(int i)
	{
		this.columnGroupDepth -= i;
	}

	HashMap getExtraProperties()
	{
		return this.extraProperties;
	}

	String[][] buildOutlineInfo(int rowMaxIndex, int columnMaxIndex)
	{
		// Index 0 holds the five row strings and index 1 the five column strings. The flag is
		// cleared only after both have been built, because buildOutlineArrays checks it for rows
		// and then again for columns.
		String[][] rVal = new String[2][];
		rVal[0] = buildOutlineArrays(rowMaxIndex, true);
		rVal[1] = buildOutlineArrays(columnMaxIndex, false);
		if (rebuildRequired)
		{
			rebuildRequired = false;
		}
		return rVal;
	}

	// Builds comma-separated outline lists for rows or columns: 0 collapse
	// flags, 1 line after each group, 2 group start, 3 start and 4 length
	// of each hidden run.
	String[] buildOutlineArrays(int lastIndex, boolean byRow)
	{
		// When no rebuild is pending, this returns the previously built array unchanged and
		// ignores lastIndex.
		String[] rVal = byRow ? rowOutlineInfo : columnOutlineInfo;
		if (rebuildRequired)
		{
			if (byRow)
			{
				rowGroupStarts = new SortedList();
				rowGroupEnds = new SortedList();
				maxRowOutlineLevel = -1;
			}
			else
			{
				columnGroupStarts = new SortedList();
				columnGroupEnds = new SortedList();
				maxColumnOutlineLevel = -1;
			}
			StringBuilder[] sbs = new StringBuilder[5];
			for (int i = 0; i < 5; i++)
			{
				sbs[i] = new StringBuilder();
			}
			int currentGrouping_GroupStart = 0;
			int currentGrouping_GroupExtent = 0;
			// Default-hidden state of rows: a row with no Row object is treated as hidden when
			// this is true and as visible when it is false.
			boolean showOutlineAtBeginEnd = this.sheetModel.getCells()
					.isDefaultRowHidden();
			int groupStartRow = 0;// start of the current run of hidden lines
			int groupLevel = 0;
			int curLevel = 0;
			int parentLevel = 0;

			Row row = null;
			Row lastRow = null;
			Row nextRow = null;

			PageBreak pageBreak = null;
			PageBreak lastPageBreak = null;
			PageBreak nextPageBreak = null;

			SortedList parentLevels = new SortedList();
			SortedList groupEndPoints = new SortedList();

			for (int lineIndex = 0; lineIndex <= lastIndex; lineIndex++)
			{
				if (byRow)
				{
					row = this.sheetModel.getCells().getRow(lineIndex);
					lastRow = (lineIndex == 0) ? null : this.sheetModel.getCells()
							.getRow(lineIndex - 1);
					nextRow = this.sheetModel.getCells().getRow(lineIndex + 1);
					parentLevel = lastRow != null ? (lastRow.getOutlineLevel() & 0xFF) : 0;
					groupLevel = nextRow != null ? (nextRow.getOutlineLevel() & 0xFF) : 0;
					curLevel = row != null ? (row.getOutlineLevel() & 0xFF) : 0;
				}
				else
				{
					pageBreak = this.sheetModel.getCells().getColumns()
							.get(lineIndex);
					lastPageBreak = (lineIndex == 0) ? null : this.sheetModel
							.getCells().getColumns().get(lineIndex - 1);
					nextPageBreak = this.sheetModel.getCells().getColumns()
							.get(lineIndex + 1);
					parentLevel = lastPageBreak != null ? (lastPageBreak
							.getOutlineLevel() & 0xFF) : 0;
					groupLevel = nextPageBreak != null ? (nextPageBreak.getOutlineLevel() & 0xFF)
							: 0;
					curLevel = pageBreak != null ? (pageBreak.getOutlineLevel() & 0xFF) : 0;
				}

				if (byRow)
				{
					if (curLevel > maxRowOutlineLevel)
					{
						maxRowOutlineLevel = curLevel;
					}
				}
				else
				{
					if (curLevel > maxColumnOutlineLevel)
					{
						maxColumnOutlineLevel = curLevel;
					}
				}

				// Starts a hidden run when the previous line is visible and the current one is
				// hidden. For rows, missing Row objects follow the default-hidden setting.
				if (byRow
						&& ((lastRow == null) && !showOutlineAtBeginEnd || (lastRow != null)
								&& !lastRow.isHidden())
						&& ((row == null) && showOutlineAtBeginEnd || (row != null)
								&& row.isHidden())
						|| !byRow
						&& ((lastPageBreak == null) || (lastPageBreak != null)
								&& !lastPageBreak.isHidden())
						&& ((pageBreak == null) || (pageBreak != null)
								&& pageBreak.isHidden()))
				{
					groupStartRow = lineIndex;
				}
				// Ends a hidden run when the next line is visible or this is the last line, then
				// records its start and length. Example: rows 3 and 4 hidden with rows 2 and 5
				// visible append "3," to slot 3 and "2," to slot 4.
				if (byRow
						&& (lineIndex == lastIndex
								|| (nextRow == null && !showOutlineAtBeginEnd)
								|| (nextRow != null) && !nextRow.isHidden())
						&& (((row == null) && showOutlineAtBeginEnd) || (row != null)
								&& row.isHidden())
						|| !byRow
						&& (lineIndex == lastIndex
								|| (nextPageBreak == null) || (nextPageBreak != null)
								&& !nextPageBreak.isHidden())
						&& ((pageBreak == null) || (pageBreak != null)
								&& pageBreak.isHidden()))
				{
					currentGrouping_GroupStart = groupStartRow;
					currentGrouping_GroupExtent = lineIndex - groupStartRow
							+ 1;
					sbs[3].append(currentGrouping_GroupStart + ",");
					sbs[4].append(currentGrouping_GroupExtent	+ ",");
				}

				// Level rises: records the line before the group, with the parent's level. For
				// rows with summary rows above, the collapse flag comes from that previous row.
				if (parentLevel < curLevel)
				{
					parentLevels.add(lineIndex - 1, parentLevel);
					if (byRow && !sheetModel.getOutline().isSummaryRowBelow())
					{
						sbs[0].append((lastRow != null && lastRow.isCollapsed() ? "1"
								: "0") + ",");
					}
				}

				// Level falls after this line: records the anchor line after the group, with the
				// lower level. With summary rows below, and always for columns, the collapse flag
				// comes from that anchor line.
				if (groupLevel < curLevel)
				{
					groupEndPoints.add(lineIndex + 1, groupLevel);
					if (byRow)
					{
						if (sheetModel.getOutline().isSummaryRowBelow())
						{
							sbs[0].append((nextRow != null && nextRow.isCollapsed() ? "1"
									: "0") + ",");
						}
					}
					else
					{
						sbs[0].append((nextPageBreak != null && nextPageBreak.isCollapsed() ? "1"
								: "0") + ",");
					}
				}
			}

			SortedList groupStarts = byRow ? rowGroupStarts
					: columnGroupStarts;
			SortedList groupEnds = byRow ? rowGroupEnds
					: columnGroupEnds;
			// Pairs each end point, last first, with the nearest earlier rise whose parent level
			// is no deeper than the end's level. Example: rows 2 to 4 at level 1 and the rest at 0
			// give a rise keyed 1, an end keyed 5 with level 0, and a group start of 2 stored
			// under key 5.
			for (int groupEndPointIndex = groupEndPoints
					.getCount() - 1; groupEndPointIndex >= 0; groupEndPointIndex--)
			{
				int key = 0;
				int groupAnchor = (Integer) groupEndPoints
						.getKey(groupEndPointIndex);
				int groupExtent = (Integer) groupEndPoints
						.getByIndex(groupEndPointIndex);
				for (int parentLevelIndex = parentLevels.getCount() - 1; parentLevelIndex >= 0; parentLevelIndex--)
				{
					int t1 = (Integer) parentLevels.getKey(parentLevelIndex);
					if (t1 < groupAnchor
							&& ((Integer) parentLevels
									.getByIndex(parentLevelIndex)) <= groupExtent)
					{
						key = t1 + 1;
						groupStarts.add(groupAnchor, key);
						break;
					}
				}
			}
			// Builds the reverse map from start to its anchors and writes anchors to slot 1 and
			// starts to slot 2, in the key order of the sorted start list.
			for (Iterator ite = groupStarts.iterator(); ite.hasNext();)
			{
				KeyValue de = (KeyValue) ite
						.next();
				ArrayList l = null;
				if (groupEnds.containsKey((Integer) de.getValue()))
				{
					l = (ArrayList) groupEnds
							.get(((Integer) de.getValue()));
				}
				else
				{
					l = new ArrayList();
					groupEnds.add(de.getValue(), l);
				}
				CollectionUtil.addItem(l, de.getKey());
				sbs[1].append(de.getKey() + ",");
				sbs[2]
						.append(de.getValue() + ",");
			}
			for (int i = 0; i < 5; i++)
			{
				// An empty builder gives null rather than an empty string.
				rVal[i] = sbs[i].length() > 0 ? StringConverter.builderToString(sbs[i]) : null;
			}
		}
		return rVal;
	}

	/**
	 * Returns 0 if column i is not a group anchor found by the last column rebuild, 2 if its
	 * column is collapsed, and 1 otherwise.
	 */
	int getOutlineSummaryState(int i)
	{
		if (columnGroupStarts.containsKey(Integer.valueOf(i)))
		{
			return sheetModel.getCells().getColumns().get(i)
					.isCollapsed() ? 2 : 1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Returns the raw outline level of column i cast to int, without the 0xFF mask that
	 * buildOutlineArrays applies.
	 */
	int getOutlineLevel(int i)
	{
		return (int) sheetModel.getCells().getColumns().get(i)
				.getOutlineLevel();
	}

	/**
	 * Single-element arrays act as output parameters. Visible rows are counted from firstRowIndex
	 * through rowsPerPage, and the page window begins at visible ordinal
	 * viewPageIndex*pagesPerView+1.
	 */
	void computePageRows(int rowCount, int rowsPerPage, int[] pageCounts,
			int[] pagesPerView, int[] viewPageIndex, FreezePanes freezePanes,
			int[] startRow, int[] endRow)
	{
		int currentIndex = 0;

		int firstVisibleRowIndex = -1;
		int pageStartRow = 0;
		pageStartRow = viewPageIndex[0] * pagesPerView[0] + 1;

		startRow[0] = -1;
		endRow[0] = -1;
		int rowIndexWithinPage = 0;

		int firstRowIndex = freezePanes == null ? rowCount : freezePanes.getFirstRow();

		// Example: pagesPerView 10 and viewPageIndex 1 give pageStartRow 11, so startRow is the
		// 11th visible row and endRow the 20th. With 25 visible rows, pageCounts is ceil(25/10) =
		// 3.
		for (currentIndex = firstRowIndex; currentIndex <= rowsPerPage; currentIndex++)
		{
			Row currentRow = this.sheetModel.getCells().getRows()
					.get(currentIndex);
			// hidden rows are not counted
			if (currentRow != null ? currentRow.isHidden() : this.sheetModel.getCells().isDefaultRowHidden())
			{
				continue;
			}
			rowIndexWithinPage++;
			if (rowIndexWithinPage == 1)
			{
				firstVisibleRowIndex = currentIndex;
			}

			if (rowIndexWithinPage == pageStartRow)
			{
				startRow[0] = currentIndex;
			}
			if (rowIndexWithinPage == pageStartRow + pagesPerView[0] - 1)
			{
				endRow[0] = currentIndex;
			}
		}

		pageCounts[0] = (int) java.lang.Math.ceil((double) rowIndexWithinPage
				/ (double) pagesPerView[0]);

		// The reset changes only the caller's page index; startRow and endRow keep their values
		// from the loop or from the fallbacks below.
		if (viewPageIndex[0] >= pageCounts[0])
		{
			viewPageIndex[0] = 0;
		}

		// Falls back to the first visible row when fewer visible rows exist than the window start,
		// and to rowsPerPage when the window end is not reached.
		if (startRow[0] == -1)
		{
			startRow[0] = firstVisibleRowIndex;
		}

		if (endRow[0] == -1)
		{
			endRow[0] = rowsPerPage;
		}
	}

	int skipVisibleRows(int originalLastFixedRowIndex, int lastRowIndex,
			int currentRowPerPageCount)
	{
		// Walks forward from currentRowPerPageCount until rowToDraw visible rows are counted or
		// the walk passes originalLastFixedRowIndex. Example: start 5 and lastRowIndex 7 need 3
		// visible rows; with row 7 hidden, rows 5, 6 and 8 count and 8 is returned.
		int rowToDraw = lastRowIndex - currentRowPerPageCount + 1;
		int currentRowIndex = currentRowPerPageCount;
		boolean showOutlineAtBeginEnd = this.sheetModel.getCells()
				.isDefaultRowHidden();
		int drawedRowCount = 0;
		while ((drawedRowCount < rowToDraw) && (currentRowIndex <= originalLastFixedRowIndex))
		{
			Row row = this.sheetModel.getCells().getRows().get(
					currentRowIndex);
			if (((row != null) ? !row.isHidden() : !showOutlineAtBeginEnd)) // not
																		// hidden
			{
				drawedRowCount++;
			}
			currentRowIndex++;
		}
		// Undoes the loop's last increment so the result is the last row examined; if the loop
		// never runs, the result is currentRowPerPageCount - 1.
		currentRowIndex--;
		return currentRowIndex;
	}

	void expandRowGroup(int key)
	{
		// key must be a group anchor recorded by the last row rebuild. This marks the anchor row
		// collapsed and hides the group's rows from its start up to, but not including, the
		// anchor.
		this.sheetModel.getCells().getRow(key).setCollapsed(true);
		rebuildRequired = true;
		int groupStart = (Integer) rowGroupStarts.get(key);

		for (int i = groupStart; i < key; i++)
		{
			sheetModel.getCells().getRow(i).setHidden(true);
		}
	}

	void collapseRowGroup(int key)
	{
		// Clears the anchor's collapsed flag and unhides rows from the group start through the
		// anchor, skipping rows with no Row object.
		this.sheetModel.getCells().getRow(key).setCollapsed(false);
		rebuildRequired = true;
		int groupStart = (Integer) rowGroupStarts.get(key);

		for (int i = groupStart; i <= key; i++)
		{
			Row r = this.sheetModel.getCells().getRow(i);
			if (r != null)
			{
				r.setHidden(false);
			}
		}
		// Hides again any nested group inside this one whose anchor row is still collapsed.
		// Example: outer 2 to 9 with anchor 10 and a collapsed inner 4 to 6 with anchor 7 leave
		// rows 4 to 6 hidden. These are the group maps from the last rebuild.
		for (Iterator ie = rowGroupStarts.iterator(); ie.hasNext();)
		{
			KeyValue u = (KeyValue) ie.next();
			int otherKey = (Integer) u.getKey();
			int value = (Integer) u.getValue();
			if (otherKey < key && value > groupStart
					&& this.sheetModel.getCells().getRow(otherKey).isCollapsed())
			{
				for (int i = value; i < otherKey; i++)
				{
					sheetModel.getCells().getRow(i).setHidden(true);
				}
			}
		}
	}

	/**
	 * Grid-side setting read by createSubtotal; buildOutlineArrays reads the model's outline
	 * setting instead.
	 */
	private boolean summaryRowBelow = false;

	/**
	 * Records that createSubtotal inserted column 0, so that removeSubtotal deletes it again.
	 */
	private boolean subtotalColumnInserted = false;

	public boolean isSummaryRowBelow()
	{
		return summaryRowBelow;
	}

	public void setSummaryRowBelow(boolean value)
	{
		summaryRowBelow = value;
	}

	public void createSubtotal(int columnNameRowIndex, int dataRows,
			int groupByColumnIndex, int subtotalFunction,
			int[] subtotalColumnIndexList, String functionLabel,
			GridTableItemStyle grandCellStyle, GridTableItemStyle subtotalCellStyle,
			int numberType, String customString)
	{
		if (dataRows <= 0)
		{
			return;
		}
		int firstDataRow = columnNameRowIndex + 1;
		int currentRow = 1 + columnNameRowIndex;
		// With grouping on column 0, a new column 0 is inserted to hold the labels. The group-by
		// column and every subtotal column index therefore move right by one.
		if (groupByColumnIndex == 0)
		{
			this.getCells().insertColumn(0);
			subtotalColumnInserted = true;
			groupByColumnIndex = 1;
			int[] shiftedIndexes = new int[subtotalColumnIndexList.length];
			for (int i = 0; i < shiftedIndexes.length; i++)
			{
				shiftedIndexes[i] = subtotalColumnIndexList[i] + 1;
			}
			subtotalColumnIndexList = shiftedIndexes;
		}
		int i = 1;
		GridCell cell2 = this.getCells().get(currentRow, groupByColumnIndex);

		GridCell cell;
		// cell2 is the first cell of the current group, and i counts the data rows used so far.
		// The inner loop moves down while values stay equal (two nulls count as equal) and stops
		// on a change or after the last data row.
		do
		{
			cell = null;
			do
			{
				i++;
				currentRow++;

				if (i <= dataRows)
				{
					cell = this.getCells().get(currentRow, groupByColumnIndex);
				}
			} while (i <= dataRows
					&& ((cell.getValue() == null && cell2.getValue() == null) || ((cell
							.getValue() != null) && cell.getValue().equals(
							cell2.getValue()))));
			// the value changed, or the data row ended.
			int columnNameRowIndex_Local = columnNameRowIndex;

			int formulaRowFrom = 0;
			int formulaRowTo = 0;

			// Below: the new row goes in at the first row after the group, and the formulas span
			// the group. Above: it goes in at the group's first row, pushing the group down one,
			// so the formulas span the shifted rows.
			if (summaryRowBelow)
			{
				columnNameRowIndex_Local = currentRow;

				formulaRowFrom = cell2.getRow();
				formulaRowTo = currentRow - 1;
			}
			else
			{
				columnNameRowIndex_Local = cell2.getRow();

				formulaRowFrom = cell2.getRow() + 1;
				formulaRowTo = currentRow;
			}

			// Example: header row 0, group values A, A, B starting at row 1, summary below. The
			// first group ends with currentRow 3, so a row is inserted at 3 with SUBTOTAL over
			// rows 1 to 2, which are then grouped.
			this.getCells().insertRow(columnNameRowIndex_Local);
			this.getCells().get(columnNameRowIndex_Local, 0).putValue(
					cell2.getStringValue() + " " + functionLabel);

			for (int columnIndex = 0; columnIndex <= columnGroupDepth; columnIndex++)
			{
				this.getCells().get(columnNameRowIndex_Local, columnIndex)
						.setStyle(subtotalCellStyle);
			}
			// write formulas to subtotaled columns
			for (int columnIndex : subtotalColumnIndexList)
			{
				GridCell formulaCell = this.getCells().get(
						columnNameRowIndex_Local, columnIndex);
				formulaCell
						.setFormula("=SUBTOTAL("
								+ subtotalFunction
								+ ", "
								+ GridCells.cellIndexToName(formulaRowFrom,
										columnIndex)
								+ ":"
								+ GridCells.cellIndexToName(formulaRowTo,
										columnIndex) + ")");
				GridTableItemStyle newStyle = formulaCell.getStyle();

				newStyle.setNumberType(numberType);
				newStyle.setCustom(customString);
				newStyle.set_HorizontalAlign(3);
				formulaCell.setStyle(newStyle);
			}
			this.groupRows(formulaRowFrom, formulaRowTo, false);

			// Steps past the inserted subtotal row so the next group starts at the row that held
			// the changed value.
			currentRow++;
			cell2 = cell;
		}// the data row ended, so break the while loop.
		while (i <= dataRows);

		// Grand row placement: below, it goes after the last data row and spans from the first
		// data row to the row above it; above, it goes right under the header and spans everything
		// after it.
		if (summaryRowBelow)
		{
			firstDataRow = columnNameRowIndex + 1;
			columnNameRowIndex = currentRow;

			currentRow = columnNameRowIndex - 1;
		}
		else
		{
			columnNameRowIndex = columnNameRowIndex + 1;

			firstDataRow = columnNameRowIndex + 1;
		}

		// grand total row
		this.getCells().insertRow(columnNameRowIndex);
		this.getCells().get(columnNameRowIndex, 0).putValue(
				("Grand " + functionLabel));
		for (int columnIndex = 0; columnIndex <= columnGroupDepth; columnIndex++)
		{
			this.getCells().get(columnNameRowIndex, columnIndex).setStyle(
					grandCellStyle);
		}
		// write formulas to subtotaled columns
		for (int columnIndex : subtotalColumnIndexList)
		{
			GridCell formulaCell = this.getCells().get(columnNameRowIndex,
					columnIndex);
			// SUBTOTAL ignores other SUBTOTAL results inside its range, so the grand total does
			// not count the group subtotals twice.
			formulaCell
					.setFormula("=SUBTOTAL("
							+ subtotalFunction
							+ ", "
							+ GridCells.cellIndexToName(firstDataRow,
									columnIndex)
							+ ":"
							+ GridCells.cellIndexToName(currentRow, columnIndex)
							+ ")");

			GridTableItemStyle newStyle = formulaCell.getStyle();

			newStyle.setNumberType(numberType);
			newStyle.setCustom(customString);
			newStyle.set_HorizontalAlign(3);
			formulaCell.setStyle(newStyle);

		}
		this.groupRows(firstDataRow, currentRow, false);

		// Recalculates the whole workbook so the new SUBTOTAL formulas have values.
		this.workbook.calculateFormula();
	}

	public void createSubtotal(int columnNameRowIndex, int dataRows,
			int groupByColumnIndex, int subtotalFunction,
			int[] subtotalColumnIndexList)
	{
		// Uses the function number as text for the label, empty styles, number type 0 and a null
		// custom format.
		this.createSubtotal(columnNameRowIndex, dataRows,
				groupByColumnIndex, subtotalFunction, subtotalColumnIndexList,
				StringConverter.valueToString(Integer.valueOf(subtotalFunction)), new GridTableItemStyle(),
				new GridTableItemStyle(), 0, null);
	}

	/**
	 * Matches only formulas that begin with exactly "=SUBTOTAL(", so any such row counts,
	 * including ones created outside createSubtotal.
	 */
	boolean hasSubtotalRow(Row worksheetRow, int firstColumnIndex,
			int lastColumnIndex)
	{
		for (int i = firstColumnIndex; i <= lastColumnIndex; i++)
		{
			RowCell cell = worksheetRow.getCell(i);
			if ((cell != null) && cell.isFormula())
			{
				String formula = cell.getFormula();

				if (formula.startsWith("=SUBTOTAL("))
				{
					return true;
				}
			}
		}
		return false;
	}

	public void removeSubtotal()
	{
		int i = 0;
		int maxRow = this.getCells().getMaxRow();
		int maxCol = this.getCells().getMaxColumn();
		// After a deletion the next row moves into index i, so i is not advanced and maxRow
		// shrinks. Rows that are kept have their outline level reset to 0.
		while (i <= maxRow)
		{
			GridRow subtotalRow = this.getCells().getRows().get(i);
			if (this.hasSubtotalRow(subtotalRow.getInternalRow(), 0, maxCol))
			{
				// delete the subtotal row.
				this.getCells().deleteRow(i);
				maxRow--;
			}
			else
			{
				i++;
				// reset the outline level to 0.
				subtotalRow.setOutlineLevel((byte) 0);
			}
		}
		if (subtotalColumnInserted)
		{
			this.getCells().deleteColumn(0);
			subtotalColumnInserted = false;
		}
	}

	void clearPivotCaches()
	{
		// The pivot table count is read once before the loop.
		int pivotTableCount = this.sheetModel.getPivotTables().getCount();

		for (int i = 0; i < pivotTableCount; i++)
		{
			this.sheetModel.getPivotTables().get(i).clearCache();
		}
	}

	boolean isSheetVisible()
	{
		return this.sheetModel.isVisible();
	}
};
