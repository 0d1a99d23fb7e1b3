package com.aspose.gridweb;

import com.aspose.gridweb.net.util.IntParser;
import com.aspose.gridweb.net.util.StringHelper;
import com.aspose.gridweb.net.util.collections.CollectionUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MainWeb extends BaseWebControl implements com.aspose.gridweb.net.web.ui.controls.PostBackDataHandler, com.aspose.gridweb.net.web.ui.controls.PostBackEventHandler, com.aspose.gridweb.net.web.ui.controls.CallbackEventHandler
{
	static int idCounter = 1;

	private int rowOffset = 0;

	SpreadsheetDocument calcEngine = null;
	GridWorkbook workbook = null;
	HashMap<String, String> attributes = new HashMap<>();

	private RenderContext renderContext;

	MainWeb parentGrid = null;

	static String idSeparator = "_";

	boolean cssMode = false;
	boolean isInitialized = false;
	static Class cachedTypeA = null;
	static Class cachedTypeB = null;

	boolean isRenderedOnce = false;

	private Unit headerBarWidth = Unit.Point(30);
	private Unit headerBarHeight = Unit.Point(15);

	private String acwClientPathCopy = "grid/acw_client/";

	private String acwClientPathFallback = "grid/acw_client/";

	static String cacheDirectory;
	static String clientScriptName;
	LayoutRoot clientController;

	boolean isCallback = false;

	ArrayList cellAreas = null;
	String bodyHtml = null;
	String bodyTop = null;
	String clientStateA = null;
	String clientStateB = null;
	String captionText = null;

	private HtmlTable frameTable = null;
	private HtmlTable bottomTable = null;

	private CellControl headerPanel = null;
	private CellControl footerPanel = null;
	private CellControl bottomContainer = null;
	private CellControl mainContainer = null;
	private CellControl bottomCell = null;
	private GridTableStyle tableStyle = new GridTableStyle();
	private GridTableStyle bottomStyle = new GridTableStyle();
	private Color activeBackColor = Color.fromArgb(14540287);
	private Color selectCellBgColor = Color.fromArgb(15658751);
	private Color activeHeaderBgColor = Color.fromArgb(15921906);

	private Color activeCellColor = Color.getBlack();
	private Color borderColorB = Color.getBlack();
	private Color activeHeaderColor = Color.getBlack();
	private Color gridLineColor = Color.getGray();
	private Color scrollbarArrowColor = Color.getBlack();



	String label;
	private boolean chartRefreshed = false;
	private String loadingPosition;

public CellEventStringHandler CellClickOnAjax = null;
	private String onSubmitClientFunction = null;

	private void refreshShapes(ArrayList targets, int cellRow, String valuetext)
	{
		if (getAutoRefreshChart()) 
		{
			for(Object item1 : (Collection<ArrayList>)getShapesTable().values())
			{
				int j1 = ((ArrayList)item1).size();
				for (int j = 0; j < j1; j++)
					((GridShape)((ArrayList)item1).get(j)).refresh(getModifiedCells(), cellRow, targets, getPictureCachePath(), valuetext);
			}
		} 
		else if (chartRefreshed) 
		{
			chartRefreshed = false;
			for(Object item2 : (Collection<ArrayList>)getShapesTable().values())
			{
				int j2 = ((ArrayList)item2).size();
				for (int k = 0; k < j2; k++)
					CollectionUtil.addItem(targets, ((GridShape)((ArrayList)item2).get(k)).getID());
			}
		}
	}

	private void dispatchAjaxCall(String param1, String param2)
	{
		tryLoadState();
		GridWebHelper.writeCellValueResponse(this, param1, param2, CellClickOnAjax);
		saveClientState();
	}

	private void handleCellCommand(String command, int row, int column, String valueText, String tempValue)
	{
		tryLoadState();
		String resultValue = "";

		Worksheet wSheet = calcEngine.getSheets().get(calcEngine.getSheets().getActiveIndex());
		CellItem cellItem = wSheet.getCells().getCell(row, column);

		Object tempCell = null;

		if (command.equals("validateformula"))
		{
			// evaluate with the candidate value, then restore the original value
			tempCell = cellItem.getRawValue();

			if (cellItem.getStyle().getNumber() != 49)
			{
					cellItem.putValue("".equals(valueText) ? null : valueText, true);
			}
			else
			{
				cellItem.setStringValue(valueText);
			}

			resultValue = com.aspose.gridweb.net.util.ObjectConverter.toText(wSheet.evaluate(tempValue)).toLowerCase();
			cellItem.setRawValue(tempCell);
		}

		else if (command.equals("customserverfunction"))
		{
			GridWorksheet wWorksheet = getActiveSheet();
			GridValidation  cellvalidation = wWorksheet.getValidations().getValidationInCell(row, column);

			if (cellvalidation.ServerValidation != null & (cellvalidation.getValidationType() == 14 || cellvalidation.getValidationType() == 3 || cellvalidation.getValidationType() == 8))
			{
				resultValue = cellvalidation.ServerValidation.validate(wWorksheet, row, column, valueText);
			}
		}
		else if (command.equals("getvalidatevalue1"))
		{
			GridWorksheet wWorksheet = getActiveSheet();

			GridValidation  cellvalidation = wWorksheet.getValidations().getValidationInCell(row, column);
			if (cellvalidation.getValidationType() == 3 || cellvalidation.getValidationType() == 8)
			{
				resultValue = cellvalidation.getValidationValue(wSheet, row, column);
			}
		}
		HtmlOutput tempOutput = new HtmlOutput(true);
		GridWebHelper.beginResponse(this);
		GridWebHelper.appendHtml(tempOutput, this, resultValue);
		GridWebHelper.writeHtmlOutput(tempOutput, this);
		saveClientState();
	}

	void getActiveAreaBounds(int[] row,int[] column,int[] skiprows,int[] skipcols)
	{
		row[0] = -1;
		column[0] = -1;
		skiprows[0] = -1;
		skipcols[0] = -1;
		if (cellAreas.size() == 0)
		{
			return;
		}

		GridCellArea tempArea = (GridCellArea)cellAreas.get(cellAreas.size() - 1);
		row[0] = tempArea.StartRow;
		column[0] = tempArea.StartColumn;
		skiprows[0] = tempArea.EndRow - tempArea.StartRow + 1;
		skipcols[0] = tempArea.EndColumn - tempArea.StartColumn + 1;
	}

	private void registerControls()
	{
		if (!cssMode && !isCallback && BrowserCapabilities.isSupported())
		{
			WebSheetOperations.addEvaluationSheet(this);
			if (!(get_Page() != null && get_Page().get_IsPostBack()))
			{
				attributes.put("acwpopupcw" , "1");
			}
		}

		registerClientScripts();
		buildClientParams();
		buildXmlAndHiddenInputs();
		buildEventButton();
		buildPasteDiv();
		buildContextMenus();
		buildCellEditor();
		buildFrameTable();
	}

	private void buildFrameTable()
	{
		frameTable = new HtmlTable();
		frameTable.set_EnableViewState(false);
		get_Controls().add(frameTable);
		frameTable.set_ID(GridWebHelper.passThrough("FRAMETAB"));
		if (!getShowBottomBar() || getShowCommandBarAtTop())
		{
			tableStyle.setBorderCollapse(0);
		}

		GridWebHelper.applyTableStyle(this, frameTable, tableStyle);

		frameTable.set_Width(Unit.Percentage(100));
		frameTable.set_Height(Unit.Percentage(100));
		HtmlTableRow htmltablerow1 = null;
		HtmlTableRow htmltablerow2 = null;

		if (getShowHeaderBar())
		{
			htmltablerow1 = new HtmlTableRow();
			frameTable.getColumnGroup().getColumns().add(htmltablerow1);
			if(!isCallback)
				htmltablerow1.set_Width(headerBarWidth);
			else
				htmltablerow1.set_Width(Unit.Point(0));
		}

		htmltablerow2 = new HtmlTableRow();
		frameTable.getColumnGroup().getColumns().add(htmltablerow2);

		com.aspose.gridweb.net.web.ui.controls.webcontrols.TableRow colTop = null;
		if (getShowHeaderBar())
		{
			colTop = new com.aspose.gridweb.net.web.ui.controls.webcontrols.TableRow();
			frameTable.getRows().add(colTop);
			colTop.set_Height(headerBarHeight);
		}

		com.aspose.gridweb.net.web.ui.controls.webcontrols.TableRow row = new com.aspose.gridweb.net.web.ui.controls.webcontrols.TableRow();
		frameTable.getRows().add(row);
		row.set_ID(GridWebHelper.passThrough("viewRow"));
		if(getXhtmlMode())
		{
			if(cssMode)
				row.set_Height(Unit.Percentage(80));
			else if(!getNoScroll())
				row.set_Height(Unit.Percentage(100));
		}

		com.aspose.gridweb.net.web.ui.controls.webcontrols.TableRow colBottom = new com.aspose.gridweb.net.web.ui.controls.webcontrols.TableRow();
		com.aspose.gridweb.net.web.ui.controls.webcontrols.TableRow row2 = null;

		boolean attop = false;
		if (!getShowBottomBar() && (cssMode || isCallback || !BrowserCapabilities.isSupported() ))
		{
			if ( !getNoScroll() && !getNoHScroll())
			{
				row2 = new com.aspose.gridweb.net.web.ui.controls.webcontrols.TableRow();
				frameTable.getRows().add(row2);
			}
		}
			else if (getShowCommandBarAtTop())
			{
				frameTable.getRows().insert(1, colBottom);
				if (!getNoScroll() && !getNoHScroll())
				{
					row2 = new com.aspose.gridweb.net.web.ui.controls.webcontrols.TableRow();
					frameTable.getRows().add(row2);
				}

				attop = true;
			}
			else
			{
				frameTable.getRows().add(colBottom);
			}

		colBottom.set_Height(bottomStyle.get_Height());
		if (getShowHeaderBar())
		{
			headerPanel = new CellControl();
			colTop.getCells().add(headerPanel);
			headerPanel.setHorizontalAlign(1);
			headerPanel.setVerticalAlign(1);

			footerPanel = new CellControl();
			colTop.getCells().add(footerPanel);
			footerPanel.setHorizontalAlign(1);
			footerPanel.setVerticalAlign(1);

			bottomContainer = new CellControl();
			row.getCells().add(bottomContainer);
			bottomContainer.setHorizontalAlign(1);
			bottomContainer.setVerticalAlign(1);
		}

		mainContainer = new CellControl();
		row.getCells().add(mainContainer);
		mainContainer.setHorizontalAlign(1);
		mainContainer.setVerticalAlign(1);

		HtmlTableRow row3 = null;
		CellControl vsCellWrapper = null;

		if (!getNoScroll() && !getNoVScroll())
		{
			row3 = new HtmlTableRow();
			row3.set_ID(GridWebHelper.passThrough("vsCol"));
			row3.set_Width(Unit.Pixel(0));
			frameTable.getColumnGroup().getColumns().add(row3);

			vsCellWrapper = new CellControl();
			vsCellWrapper.set_ID(GridWebHelper.passThrough("vsCell"));
			vsCellWrapper.set_Width(Unit.Pixel(0));
			vsCellWrapper.get_Style().add("display" ,"none");

			if (getShowHeaderBar())
			{
				vsCellWrapper.setRowSpan(2);
				colTop.getCells().add(vsCellWrapper);
			}
			else
			{
				row.getCells().add(vsCellWrapper);
			}

			DivControl vsDiv = new DivControl();
			vsDiv.set_ID(GridWebHelper.passThrough("vsBar"));
			vsDiv.set_Width(Unit.Pixel(0));
			vsDiv.set_Height(Unit.Pixel(0));
			vsDiv.get_Style().add("overflow-x" ,"hidden");
			vsDiv.get_Style().add("overflow-y" ,"scroll");
			if (!gridLineColor.isEmpty())
			{
				vsDiv.get_Style().add("scrollbar-darkshadow-color" ,ColorFormatter.format(gridLineColor));
				vsDiv.get_Style().add("scrollbar-base-color" ,ColorFormatter.format(gridLineColor));
			}

			if (!scrollbarArrowColor.isEmpty())
			{
				vsDiv.get_Style().add("scrollbar-arrow-color" ,ColorFormatter.format(scrollbarArrowColor));
			}

			vsCellWrapper.get_Controls().add(vsDiv);

			DivControl divcontent2 = new DivControl();
			divcontent2.set_ID(GridWebHelper.passThrough("vsContent"));
			divcontent2.get_Style().add("overflow" ,"none");
			vsDiv.get_Controls().add(divcontent2);
		}

		CellControl hsCellWrapper = null;
		DivControl hsDiv;

		if (row2 != null)
		{
			row2.set_ID(GridWebHelper.passThrough("hsRow"));
			hsCellWrapper = new CellControl();
			hsCellWrapper.set_ID(GridWebHelper.passThrough("hsCell"));
			hsCellWrapper.get_Style().add("display","none");
			hsCellWrapper.set_Height(Unit.Pixel(0));
			if (getShowHeaderBar())
			{
				hsCellWrapper.setColumnSpan(2);
			}

			row2.getCells().add(hsCellWrapper);
			hsDiv = new DivControl();
			hsDiv.set_ID(GridWebHelper.passThrough("hsBar"));
			hsDiv.set_Width(Unit.Percentage(100));
			hsDiv.set_Height(Unit.Pixel(0));
			hsDiv.get_Style().add("overflow-x","scroll");
			hsDiv.get_Style().add("overflow-y","hidden");

			if (!gridLineColor.isEmpty())
			{
				hsDiv.get_Style().add("scrollbar-darkshadow-color",ColorFormatter.format(gridLineColor));
				hsDiv.get_Style().add("scrollbar-base-color",ColorFormatter.format(gridLineColor));
			}

			if (!scrollbarArrowColor.isEmpty())
			{
				hsDiv.get_Style().add("scrollbar-arrow-color",ColorFormatter.format(scrollbarArrowColor));
			}

			hsCellWrapper.get_Controls().add(hsDiv);

			DivControl divcontent = new DivControl();
			divcontent.set_ID(GridWebHelper.passThrough("hsContent"));
			divcontent.set_Height(Unit.Pixel(1));
			divcontent.get_Style().add("overflow","none");
			hsDiv.get_Controls().add(divcontent);

			CellControl lrWrapper = new CellControl();
			lrWrapper.set_ID(GridWebHelper.passThrough("lowerRight"));
			lrWrapper.get_Style().add("display","none");
			row2.getCells().add(lrWrapper);
		}

		bottomCell = new CellControl();
		bottomCell.set_ID(GridWebHelper.passThrough("bottomCell"));
		colBottom.getCells().add(bottomCell);
		bottomCell.setHorizontalAlign(1);
		bottomCell.setVerticalAlign(1);

		if (getShowHeaderBar())
		{
			if (vsCellWrapper != null && attop)
			{
				bottomCell.setColumnSpan(3);
			}
			else
			{
				bottomCell.setColumnSpan(2);
			}
		}
			else if (vsCellWrapper != null && attop)
			{
				bottomCell.setColumnSpan(2);
			}
			else
			{
				bottomCell.setColumnSpan(1);
			}

		bottomTable = new HtmlTable();
		bottomCell.get_Controls().add(bottomTable);

		GridWebHelper.applyTableStyle(this, bottomTable, bottomStyle);

		bottomTable.set_ID(GridWebHelper.passThrough("bottomTable"));
		bottomTable.set_Width(Unit.Percentage(100));
		bottomTable.set_Height(Unit.Percentage(100));
		if (attop)
		{
			bottomTable.get_Attributes().add("attop","1");
		}

		if (getEnableMetalLightEffect() && !isCallback)
		{
			bottomTable.get_Style().add("filter","alpha(Opacity=50,FinishOpacity=100,Style=1,StartX=0,FinishX=0,StartY=0,FinishY=75)");
		}

		if (vsCellWrapper != null && row2 == null && !attop)
		{
			CellControl lrWrapper = new CellControl();
			lrWrapper.set_ID(GridWebHelper.passThrough("lowerRight"));
			lrWrapper.get_Style().add("display","none");
			colBottom.getCells().add(lrWrapper);
		}

	}

	private void buildContextMenus()
	{
		com.aspose.gridweb.net.web.ui.controls.webcontrols.WebControl rtmenu = new DivControl();
		rtmenu.set_EnableViewState(false);

		if (!isCallback)
		{
			if (getShowContextMenu())
			{
				get_Controls().add(rtmenu);
				rtmenu.set_ID(GridWebHelper.passThrough("CMENU"));
				if (getXhtmlMode())
				{
					rtmenu.get_Attributes().add("xhtmlmode","1");
				}
			}

			com.aspose.gridweb.net.web.ui.controls.webcontrols.WebControl lmenu = new DivControl();
			lmenu.set_EnableViewState(false);
			get_Controls().add(lmenu);
			lmenu.set_ID(GridWebHelper.passThrough("LMENU"));
			if (getXhtmlMode())
			{
				lmenu.get_Attributes().add("xhtmlmode","1");
			}
		}

	}

	private void buildPasteDiv()
	{
		com.aspose.gridweb.net.web.ui.controls.webcontrols.WebControl divforpaste;
		divforpaste = new com.aspose.gridweb.net.web.ui.controls.webcontrols.WebControl(85);

		divforpaste.set_ID(GridWebHelper.passThrough("divforpaste"));
		divforpaste.get_Attributes().add("style","display: none; position: absolute; left: -99em;");
		get_Controls().add(divforpaste);
	}

	private void buildCellEditor()
	{
		if (getShowCellEditBox())
		{
			com.aspose.gridweb.net.web.ui.controls.webcontrols.WebControl celldiv = new com.aspose.gridweb.net.web.ui.controls.webcontrols.WebControl(25);
			celldiv.set_ID(GridWebHelper.passThrough("celleditordiv"));
			com.aspose.gridweb.net.web.ui.controls.webcontrols.WebControl celldiv1 = new com.aspose.gridweb.net.web.ui.controls.webcontrols.WebControl(85);
			celldiv1.set_ID(GridWebHelper.passThrough("celleditorcontent"));
			com.aspose.gridweb.net.web.ui.controls.webcontrols.WebControl celldiv2 = new com.aspose.gridweb.net.web.ui.controls.webcontrols.WebControl(51);
			celldiv2.set_ID(GridWebHelper.passThrough("celleditorname"));
			celldiv2.get_Attributes().add("style","width:100px");
			celldiv1.get_Attributes().add("style","width:500px");
			celldiv.get_Controls().add(celldiv2);
			celldiv.get_Controls().add(celldiv1);
			get_Controls().add(celldiv);
		}
	}

	private void buildXmlAndHiddenInputs()
	{
		com.aspose.gridweb.net.web.ui.controls.htmlcontrols.HtmlGenericControl xml = new com.aspose.gridweb.net.web.ui.controls.htmlcontrols.HtmlGenericControl("xml");
		xml.set_EnableViewState(false);
		get_Controls().add(xml);
		xml.set_ID(GridWebHelper.passThrough("XML1"));
		com.aspose.gridweb.net.web.ui.controls.htmlcontrols.HtmlGenericControl xmldata = new com.aspose.gridweb.net.web.ui.controls.htmlcontrols.HtmlGenericControl("data");
		xmldata.set_EnableViewState(false);
		xml.get_Controls().add(xmldata);
		com.aspose.gridweb.net.web.ui.controls.htmlcontrols.HtmlGenericControl xml2 = new com.aspose.gridweb.net.web.ui.controls.htmlcontrols.HtmlGenericControl("xml");
		xml2.set_EnableViewState(false);
		get_Controls().add(xml2);
		xml2.set_ID(GridWebHelper.passThrough("XML2"));
		com.aspose.gridweb.net.web.ui.controls.webcontrols.LiteralControl tempLiteralControl = new com.aspose.gridweb.net.web.ui.controls.webcontrols.LiteralControl();
		tempLiteralControl.set_EnableViewState(false);
		get_Controls().add(tempLiteralControl);
		tempLiteralControl.setText("<input type=\"hidden\" id=\"" + get_ClientID() + "_XMLDATA\" name=\"" + get_UniqueID() + "_XMLDATA\"/>");
		tempLiteralControl = new com.aspose.gridweb.net.web.ui.controls.webcontrols.LiteralControl();
		tempLiteralControl.set_EnableViewState(false);
		get_Controls().add(tempLiteralControl);
		tempLiteralControl.setText("<input type=\"hidden\" id=\"" + get_ClientID() + "_VMARK\" name=\"" + get_UniqueID() + "_VMARK\"/>");

		tempLiteralControl = new com.aspose.gridweb.net.web.ui.controls.webcontrols.LiteralControl();
		tempLiteralControl.set_EnableViewState(false);
		get_Controls().add(tempLiteralControl);
		tempLiteralControl.setText("<input type=\"hidden\" id=\"gridwebuniqueid\" name='gridwebuniqueid' value='" + label + "'/>");
	}

	private void buildEventButton()
	{
		com.aspose.gridweb.net.web.ui.controls.webcontrols.Button eventbtn = new com.aspose.gridweb.net.web.ui.controls.webcontrols.Button();

		eventbtn.set_EnableViewState(false);
		get_Controls().add(eventbtn);
		eventbtn.set_ID(GridWebHelper.passThrough("EVENTBTN"));

		eventbtn.get_Style().add("display","none");

		if (get_Page() != null)
		{
			String ss = get_Page().get_ClientScript().getPostBackEventReference(this,"this.acwEventData");
			String s = StringHelper.replace(ss,"'this.acwEventData'","this.acwEventData") + ";event.cancelBubble=true;";
			eventbtn.get_Attributes().add("onclick",s);
		}
	}

	private void buildClientParams()
	{
		if (getEnableAJAX())
		{
			try
			{
				attributes.put("ajaxcallpath", PathResolver.getCallPath(get_Page()));
			}
			catch (java.lang.Exception e)
			{
			}
		}

		if (!cssMode)
		{
			attributes.put("asynccallpath", PathResolver.getCallPath(get_Page()));
		}

		if (getShowLoading())
		{
			attributes.put("showload" , "1");
			if (loadingPosition != null)
			{
				attributes.put("showloadposition", loadingPosition);
			}
		}

		if (getRefreshValidation())
		{
			attributes.put("refreshvalidation" , "1");
		}

		if (getXhtmlMode())
		{
			attributes.put("xhtmlmode" , "1");
		}

		if (getUseClientPageHeight())
		{
			attributes.put("useclientpageheight", "1");
		}

		char decimalChar = workbook.getDecimalSeparator();
		if ('.' != decimalChar)
		{
			attributes.put("decimalpoint" , Character.toString(decimalChar));
		}

		if (!getDisplayCellTip())
		{
			attributes.put("disabletip" , "1");
		}

		if (isCallback)
		{
			attributes.put("embeded", "1");
		}

		if (getNoScroll())
		{
			attributes.put("noscroll", "1");
		}

		if (getEditMode() && getForceValidation())
		{
			attributes.put("forcevalid", "1");
		}

		attributes.put("acw_client_path", acwClientPathCopy);

		attributes.put("image_file_path", acwClientPathFallback);

		if (getEditMode())
		{
			attributes.put("editmode" , "1");
		}

		if (getEditMode() && getEnableStyleDialogbox())
		{
			attributes.put("stdb" , "1");
		}

		attributes.put("acbcolor" , ColorFormatter.format(activeBackColor));
		attributes.put("scbcolor" , ColorFormatter.format(selectCellBgColor));
		attributes.put("ahbcolor" , ColorFormatter.format(activeHeaderBgColor));
		attributes.put("accolor" , ColorFormatter.format(activeCellColor));
		attributes.put("sccolor" , ColorFormatter.format(borderColorB));
		attributes.put("ahcolor" , ColorFormatter.format(activeHeaderColor));

		if (!isCallback)
		{
			if (bodyHtml != null)
			{
				attributes.put("bodyleft" , bodyHtml);
			}

			if (bodyTop != null)
			{
				attributes.put("bodytop" , bodyTop);
			}

		}

		if (!getNoScroll())
		{
			if (clientStateA != null)
			{
				attributes.put("viewleft" , clientStateA);
			}

			if (clientStateB != null)
			{
				attributes.put("viewtop" , clientStateB);
			}

			if (captionText != null)
			{
				attributes.put("tableft" , captionText);
			}

		}

		if (getActiveCell() != null)
		{
			attributes.put("activerow" , IntParser.format(getActiveCell().getRow()));
			attributes.put("activecol" , IntParser.format(getActiveCell().getColumn()));
		}

		if (getEnableDoubleClickEvent())
		{
			attributes.put("dblclick" , "1");
		}

		putClientEventHandlers();

		attributes.put("webuniqueid",label);

	}

	private void putClientEventHandlers() {
		if (!StringHelper.isNullOrEmpty(onSubmitClientFunction))
            attributes.put("onacwsubmit", onSubmitClientFunction);
		if (!StringHelper.isNullOrEmpty(getOnCellSelectedClientFunction()))
			attributes.put("onacwselectcell" , getOnCellSelectedClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnCellSelectedAjaxCallBackClientFunction()))
			attributes.put("onacwselectcellajaxcallback" , getOnCellSelectedAjaxCallBackClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnShapeSelectedClientFunction()))
			attributes.put("onacwselectshape" , getOnShapeSelectedClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnCellUnselectedClientFunction()))
			attributes.put("onacwunselectcell" , getOnCellUnselectedClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnDoubleClickCellClientFunction()))
			attributes.put("onacwdoubleclickcell" , getOnDoubleClickCellClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnCellErrorClientFunction()))
			attributes.put("onacwcellerror" , getOnCellErrorClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnCellUpdatedClientFunction()))
			attributes.put("onacwcellupdate" , getOnCellUpdatedClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnAjaxCallFinishedClientFunction()))
			attributes.put("onajaxcallfinished" , getOnAjaxCallFinishedClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnGridInitClientFunction()))
			attributes.put("onacwinit" , getOnGridInitClientFunction());

		if (!StringHelper.isNullOrEmpty(getOnDoubleClickRowClientFunction()))
			attributes.put("onacwdoubleclickrow" , getOnDoubleClickRowClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnContextMenuShowClientFunction()))
			attributes.put("onacwcontextmenushow" , getOnContextMenuShowClientFunction());
		if (!StringHelper.isNullOrEmpty(getOnPageChangeClientFunction()))
			attributes.put("onacwpagechange" , getOnPageChangeClientFunction());
	}

}
