package com.aspose.gridweb;

import com.aspose.gridweb.platform.collections.generic.ListHelper;
import com.aspose.gridweb.platform.web.ui.controls.html.Panel;
import com.aspose.gridweb.platform.web.ui.controls.html.TableRow;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Represents an Excel file in Internet browsers.
 */
public class MainWeb extends BaseWebControl implements
	com.aspose.gridweb.platform.web.ui.controls.PostBackDataHandler,
	com.aspose.gridweb.platform.web.ui.controls.PostBackEventHandler,
	com.aspose.gridweb.platform.web.ui.controls.CallbackEventHandler
{
	private int rowOffset = 0;
	SpreadsheetDocument calcEngine = null;
	GridWorkbook workbook = null;

	CustomCommandButtonCollection customCommandButtons = new CustomCommandButtonCollection();

	private FreezePanes pagingInfo;

	static String idSeparator = "_";
	boolean cssMode = false;

	/**
	 * Default item style.
	 */
	private GridTableItemStyle defaultItemStyle = new GridTableItemStyle();

	private int freezeColumn = 7;

	private int maxRow = 7;

	/**
	 * Path of the client scripts.
	 */
	private String acwClientPathCopy = "grid/acw_client/";
	/**
	 * Path of the client style sheets.
	 */
	private String acwClientPathFallback = "grid/acw_client/";

	static String cacheDirectory;
	static String clientScriptName;

	LayoutRoot asyncRenderer;
	boolean isCallback = false;

	CellItem activeCellPosition = null;
	CellItem activeCell = null;
	CellItem anchorCell = null;
	ArrayList cellAreas = null;

	String bodyHtml = null;
	String bodyTop = null;
	String clientStateA = null;
	String clientStateB = null;

	String captionText = null;

	private int minCol;
	/**
	 * 开始行
	 */
	private int colStartA;

	private int firstPageIndex;
	private int lastPageIndex;

	private HtmlTable columnHeaderTable = null;

	private HtmlTable bottomHeader = null;
	private HtmlTable frozenLeftTable = null;
	private HtmlTable bottomLeftTable = null;
	private HtmlTable bottomRightTable = null;

	private CellControl headerPanel = null;

	private CellControl mainContainer = null;

	/**
	 * 整体的左上角的panel
	 */
	private Panel headerLabelA = null;
	private Panel headerLabelB = null;
	private Panel footerLabelA = null;
	private Panel itemLabelB = null;
	private Panel frozenPanel = null;
	private Panel bottomLeftPanel = null;
	private Panel bottomRightPanel = null;

	/**
	 * Total width of the frozen columns.
	 */
	private double columnHeaderWidth;
	/**
	 * Total height of the frozen rows.
	 */
	private double columnWidthB;

	private GridTableStyle headerBarTableStyle = new GridTableStyle();

	private GridTableStyle bottomBorderTableStyle = new GridTableStyle();

	FontUnit fontSize = FontUnit.Point(10);

	String extraInfo;
	static String sharedInfo = null;

	/**
	 * Registers the client scripts and style sheets on the page.
	 */
	private void registerClientScripts()
	{
		if(get_Page() != null)
		{
			PathResolver.ensureResources(get_Page(), this);

			String langFile = getACWLanguageFileUrl();
			if(langFile != null)
				langFile = ResolveUrl(langFile);
			else
				langFile = acwClientPathCopy + "lang_en.js";

			get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Client.Main", "<script type=\"text/javascript\" language=\"javascript\" src=\"" + acwClientPathCopy + "acwmain.js\"></script>");
			get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Client.Lang", "<script type=\"text/javascript\" language=\"javascript\" src=\"" + langFile + "\"></script>");

			if(!isCallback)
			{
				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Client", "<link href=\"" + acwClientPathFallback + "menu.css\" rel=\"stylesheet\" type=\"text/css\" />");
			}

			if(getXhtmlMode())
			{
				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Xhtml.Css", "<style>span.acwxc {overflow:hidden; border:none; display:block; white-space: pre;}</style>");

				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Rotation90.Css", "<style>span.rotation90 {width:100%; height:100%;border:none; -webkit-transform: rotate(-90deg);-moz-transform: rotate(-90deg);filter:progid:DXImageTransform.Microsoft.BasicImage(rotation=3);display:block}</style>");

				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Rotation-90.Css", "<style>span.rotation-90 {filter:progid:DXImageTransform.Microsoft.BasicImage(rotation=1);width:100%; height:100%;border:none; -webkit-transform: rotate(90deg);-moz-transform: rotate(90deg);display:block}</style>");
				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Xhtml.CmntCss", "<style>span.acwcmmnt {position: relative;}</style>");
				get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Xhtml.CmntCssafter", "<style>span.acwcmmnt:after { content: '';position: absolute;top: 0;right: 0;width: 0;height: 0; display: block;border-left: 7px solid transparent; border-bottom: 7px solid transparent;border-top: 7px solid #f00;}</style>");

				if(getSpanWrap())
				{
					get_Page().get_ClientScript().registerClientScriptBlock(PathResolver.getScriptType(this), "Aspose.Cells.GridWeb.Wrap.Css", "<style>span.wrap {white-space: pre-wrap; white-space: -moz-pre-wrap; white-space: -pre-wrap; white-space: -o-pre-wrap; word-wrap: break-word; -ms-word-break: break-all; }</style>");
				}
			}
		}
	}

	/**
	 * Imports the specified file.
	 * 以制定的格式来打开Excel文件
	 *
	 * @param filePath The file to import.
	 * @param format The loading format.
	 */
	void loadFromFile(String filePath, int format) throws Exception {
		WorkbookLoader importer = new WorkbookLoader();
		importer.load(filePath, format, getCalculationHolder(), isCalculateFormula());
		applyWorkbook(importer.getDocument());
	}

	/**
	 * Replaces the current workbook with the loaded document.
	 */
	private void applyWorkbook(SpreadsheetDocument doc) {
		activeCellPosition = null;
		activeCell = null;
		anchorCell = null;
		cellAreas = null;

		if(workbook != null)
			workbook.dispose();

		attachHost(doc);
		workbook = new GridWorkbook();
		workbook.setDocument(doc);
		bindDefaultCalculation();
		workbook.setOwnerId(get_ID());
		workbook.setCacheDirectory(cacheDirectory);

		setDefaultFontName(doc.getStyleSettings().getDefaultFont().getName());
		fontSize = FontUnit.Point(doc.getStyleSettings().getDefaultFont().getSize());

		ViewRefresher.refresh(this);
	}

	/**
	 * Imports the specified Excel file.
	 *
	 * @param fileName The Excel file name and path to import.
	 */
	public void importExcelFile(String fileName) throws Exception
	{
		loadFromFile(fileName, 0);
	}

	/**
	 * Loads the specified csv file.
	 *
	 * @param fileName The csv file name and path to import.
	 */
	public void loadCSVFile(String fileName) throws Exception
	{
		loadFromFile(fileName, 1);
	}

	/**
	 * Loads the specified csv file.
	 *
	 * @param stream 导入模板的stream对象
	 */
	public void loadCSVFile(InputStream stream) throws Exception
	{
		loadFromStream(stream, 1);
	}

	/**
	 * Loads the specified HTML file.
	 * 读取Html文件
	 *
	 * @param fileName The html file name and path to import.
	 */
	public void loadHTMLFile(String fileName) throws Exception {
		loadFromFile(fileName, 12);
	}

	/**
	 * Loads the specified HTML file.
	 * 用来导入一个完整的html模版
	 *
	 * @param stream 导入模板的stream对象
	 */
	public void loadHTMLFile(InputStream stream) throws Exception
	{
		loadFromStream(stream, 12);
	}

	/**
	 * Loads the specified file.
	 * 以XMLSpreadSheet格式打开Excel
	 *
	 * @param fileName The file name and path to import.
	 */
	public void loadSpreadSheetMLFile(String fileName) throws Exception
	{
		loadFromFile(fileName, 15);
	}

	/**
	 * Loads the specified file.
	 * 用来导入一个完整的XmlSpreadSheet模版
	 *
	 * @param stream 导入模板的stream对象
	 */
	public void loadSpreadSheetMLFile(InputStream stream) throws Exception
	{
		loadFromStream(stream, 15);
	}

	/**
	 * Imports the specified Excel template.
	 *
	 * @param stream 导入模板的stream对象
	 */
	public void importExcelFile(InputStream stream) throws Exception
	{
		loadFromStream(stream, 0);
	}

	/**
	 * Loads the specified file.
	 *
	 * @param stream File stream to be loaded.
	 * @param format Loading format.
	 */
	void loadFromStream(InputStream stream, int format) throws Exception
	{
		WorkbookLoader importer = new WorkbookLoader();
		importer.load(stream, format, getCalculationHolder(), isCalculateFormula());
		applyWorkbook(importer.getDocument());
	}

	/**
	 * Saves the Excel file.
	 * Saves the Excel file you downloaded to the specified file name and path.
	 *
	 * @param targetFile The file name and path to save.
	 */
	public void saveToExcelFile(String targetFile) throws Exception {
		workbook.getDocument().save(targetFile);

	}

	/**
	 * Saves the Excel file.
	 * Saves the Excel file you downloaded to the specified Excel stream.
	 *
	 * @param stream The stream to save the Excel file.
	 */
	public void saveToExcelFile(OutputStream stream) throws Exception {
		workbook.getDocument().save(stream, 6);
	}

	/**
	 * Saves the csv file.
	 * Saves the csv file you downloaded to the specified path of csv file.
	 *
	 * @param targetFile The file name and path to save.
	 */
	public void saveCSVFile(String targetFile) throws Exception {
		workbook.getDocument().save(targetFile, 1);
	}

	/**
	 * Saves the csv file.
	 *
	 * @param stream The stream to save the file.
	 */
	public void saveCSVFile(OutputStream stream) throws Exception {
		workbook.getDocument().save(stream, 1);
	}

	/**
	 * Saves the html file.
	 * 保存文件为html文件
	 *
	 * @param targetFile the dst html file
	 */
	public void saveHTMLFile(String targetFile) throws Exception {
		workbook.getDocument().save(targetFile, 12);
	}

	/**
	 * Saves the html file.
	 * 保存文件为html文件
	 *
	 * @param stream The stream to save the file.
	 */
	public void saveHTMLFile(OutputStream stream) throws Exception {
		workbook.getDocument().save(stream, 12);
	}

	/**
	 * Saves the XMLSpreadSheet file.
	 * Saves the Excel file you downloaded to the specified XMLSpreadSheet file name and path.
	 *
	 * @param targetFile The file name and path to save.
	 */
	public void saveSpreadSheetMLFile(String targetFile) throws Exception {
		workbook.getDocument().save(targetFile, 15);
	}

	/**
	 * Saves the XMLSpreadSheet file.
	 * Saves the Excel file you downloaded to the specified xml stream.
	 *
	 * @param stream The stream to save the Excel file.
	 */
	public void saveSpreadSheetMLFile(OutputStream stream) throws Exception {
		workbook.getDocument().save(stream, 15);
	}

	/**
	 * Saves the Excel file.
	 * Saves the Excel file. You can specify a different format from the original excel file.
	 *
	 * @param stream The stream to save the Excel file
	 * @param format The file format to save.
	 */
	public void saveToExcelFile(OutputStream stream, int format) throws Exception {
		workbook.getDocument().save(stream, format);
	}

	/**
	 * Saves the Excel file.
	 * Saves the Excel file you downloaded to the specified Excel stream. You can specify a different format from the original excel file.
	 *
	 * @param stream The stream to save the Excel file
	 * @param saveOptions The file save options to save the Excel file
	 */
	public void saveToExcelFile(OutputStream stream, GridSaveOptions saveOptions) throws Exception {
		workbook.getDocument().save(stream, saveOptions.toSaveOptions());
	}


	/**
	 * Saves the Excel file.
	 * Saves the Excel file. You can specify a different format from the original excel file.
	 *
	 * @param targetFile The file name and path to save.
	 * @param format The file format to save.
	 */
	public void saveToExcelFile(String targetFile, int format) throws Exception {
		workbook.getDocument().save(targetFile, format);
	}


	/**
	 * Saves the Excel file.
	 * Saves the Excel file you downloaded to the specified file name and path. You can specify a different format from the original excel file.
	 *
	 * @param targetFile The file name and path to save.
	 * @param saveOptions The file save options to save the Excel file
	 */
	public void saveToExcelFile(String targetFile, GridSaveOptions saveOptions) throws Exception {
		workbook.getDocument().save(targetFile, saveOptions.toSaveOptions());
	}

	/**
     * 在CacheList中添加Picture
     */
    private void cachePictures()
    {
    	String sessionId = GridWebHelper.getSessionId(this);
        getPicturesTable().clear();
        for (int i = 0; i < calcEngine.getSheets().getCount(); i++)
        {
            GridWorksheet grdSheet = workbook.getSheetCollection().get(i);
            int count = grdSheet.getPictures().getCount();
            for (int j = 0; j < count; j++)
            {
                GridPicture pic = grdSheet.getPictures().get(j);
                //将无效图片过滤
                if (pic.getData() == null || pic.getData().length <= 0) continue;
                String key =  i +idSeparator + pic.getUpperLeftRow() +idSeparator + pic.getUpperLeftColumn();
                Object objpic = getPicturesTable().get(key);
                if (objpic == null)
                {
                    ArrayList picList = new ArrayList();
                    pic.setID(key +idSeparator + "0");
                    ListHelper.add(picList, pic);
                    getPicturesTable().put(key, picList);
                }
                else
                {
                    ArrayList picList = (ArrayList)objpic;
                    pic.setID(key +idSeparator + picList.size());
                    ListHelper.add(picList, pic);
                }
                // 动态对图片进行生成缓存
                PathResolver.cacheImage(getPictureCachePath(), true, pic, sessionId);
            }
        }
    }

    
    /**
     * 在CacheList中添加Shape
     */
    private void cacheShapes(boolean isRenderVml)
    {
    	String sessionId = GridWebHelper.getSessionId(this);
        getShapesTable().clear();

        for (int i = 0; i < calcEngine.getSheets().getCount(); i++)
        {
            GridWorksheet grdSheet = workbook.getSheetCollection().get(i);
            int count = grdSheet.getShapes().getCount();
            for (int j = 0; j < count; j++)
            {
                GridShape shape = grdSheet.getShapes().get(j);
                //不加载控件
                if(shape.isControl()) continue;
                switch(shape.getShapeType())
                {
            	case 8:
            	case 25:
            		continue;
                }
                String key =  i + idSeparator + shape.getUpperLeftRow() + idSeparator + shape.getUpperLeftColumn();
                Object objchart = getShapesTable().get(key);
                if (objchart == null)
                {
                    ArrayList shapeList = new ArrayList();
                    shape.setID(key +idSeparator + "0");
                    ListHelper.add(shapeList, shape);
                    getShapesTable().put(key, shapeList);
                }
                else
                {
                    ArrayList shapeList = (ArrayList)objchart;
                    shape.setID(key +idSeparator + shapeList.size());
                    ListHelper.add(shapeList, shape);
                }

                if (isRenderVml) PathResolver.cacheImage(getPictureCachePath(), true, shape, sessionId);
            }
        }
    }

    /**
     * 在CacheList中添加Validation
     */
    private void cacheValidations()
    {
        getValidationsTable().clear();
        for (int i = 0; i < calcEngine.getSheets().getCount(); i++)
        {
            GridWorksheet grdSheet = workbook.getSheetCollection().get(i);

            int count = grdSheet.getValidations().getCount();

            int curMaxRow = grdSheet.getCells().getMaxRow();
            int curMaxColumn = grdSheet.getCells().getMaxColumn();
            if (curMaxRow < maxRow) curMaxRow = maxRow;
            if (curMaxColumn < freezeColumn) curMaxColumn = freezeColumn;

            for (int j = 0; j < count; j++)
            {
                GridValidation valid = grdSheet.getValidations().get(j);

                //物理区域
                ArrayList areaList = valid.getAreaList();
                int areaCount = areaList.size();
                for (int k = 0; k < areaCount; k++)
                {
                	GridCellArea area = (GridCellArea)areaList.get(k);
                    //缓存范围会得到缩小
                    int coverMaxRow = area.EndRow;
                    if (coverMaxRow > curMaxRow) coverMaxRow = curMaxRow;
                    int coverMaxColumn = area.EndColumn;
                    if (coverMaxColumn > curMaxColumn) coverMaxColumn = curMaxColumn;

                    //每个单元格都放个对象索引
                    for (int h = area.StartRow; h <= coverMaxRow; h++)
                        for (int l = area.StartColumn; l <= coverMaxColumn; l++)
                        {
                            getValidationsTable().put(i +idSeparator + h + idSeparator + l, valid);
                        }
                }
            }
        }
    }
    
    /**
     * 为每个hyperlink设置cache
     */
    private void cacheHyperlinks()
    {
        getLinksTable().clear();

        for (int i = 0; i < calcEngine.getSheets().getCount(); i++)
        {
            GridWorksheet grdSheet = workbook.getSheetCollection().get(i);

            int count = grdSheet.getHyperlinks().getCount();

            for (int j = 0; j < count; j++)
            {
            	GridHyperlink hyperlink = grdSheet.getHyperlinks().get(j);
                for (int h = hyperlink.getArea().StartRow; h <= hyperlink.getArea().EndRow; h++)
                {
                    for (int l = hyperlink.getArea().StartColumn; l <= hyperlink.getArea().EndColumn; l++)
                    {
                        getLinksTable().put(i + idSeparator + h +idSeparator + l, hyperlink);
                    }
                }
            }
        }
    }

	/**
	 * 用来生成表格，是整个freeze_4_panels的关键。
	 * @param cellsData cell data.
	 */
	private void buildSheetLayout(GridWorksheet cellsData)
	{
		Worksheet2 ws = calcEngine.getSheets().get(calcEngine.getSheets().getActiveSheetIndex()).getSheetData();
		GridTableStyle bottomTableStyle = new GridTableStyle();		
		bottomTableStyle.CopyFrom(bottomBorderTableStyle);
		bottomTableStyle.setBorderCollapse(1);
		if (getShowDefaultGridLine() && bottomTableStyle.get_BorderStyle() == 0)
		{
			if (bottomTableStyle.getBottomBorderStyle().getBorderStyle() == 0)
			{
				bottomTableStyle.getBottomBorderStyle().setBorderStyle(4);
				bottomTableStyle.getBottomBorderStyle().setBorderWidth(Unit.Pixel(1));
				bottomTableStyle.getBottomBorderStyle().setBorderColor(getDefaultGridLineColor());
			}
			if (bottomTableStyle.getRightBorderStyle().getBorderStyle() == 0)
			{
				bottomTableStyle.getRightBorderStyle().setBorderStyle(4);
				bottomTableStyle.getRightBorderStyle().setBorderWidth(Unit.Pixel(1));
				bottomTableStyle.getRightBorderStyle().setBorderColor(getDefaultGridLineColor());
			}
        }
		GridTableStyle partTableStyle;
		
		if(pagingInfo == null)
		{
			itemLabelB = new Panel();
			mainContainer.get_Controls().add(itemLabelB);
			itemLabelB.set_ID(GridWebHelper.makeClientId("viewPanel"));
			itemLabelB.set_Width(Unit.Percentage(100));
			itemLabelB.set_Height(Unit.Percentage(100));
			itemLabelB.get_Style().setProperty("overflow", "hidden");
			itemLabelB.get_Style().setProperty("position", "relative");

            //bottom panel 背景
	        if (cellsData.getBackgroundImage() != null)
	        {
	        	itemLabelB.get_Style().setProperty("background-image", "url(" + PathResolver.getResourceUrl("acw_bg", "", this) + ")");
	        }

			bottomHeader = new HtmlTable();
			bottomHeader.set_Width(Unit.Percentage(0));
			itemLabelB.get_Controls().add(bottomHeader);
			bottomHeader.set_ID(GridWebHelper.makeClientId("viewTable"));
			partTableStyle = bottomTableStyle;
			GridWebHelper.applyTableStyle(this, bottomHeader, partTableStyle);
		}
		else
		{
			buildPagedLayout(ws, bottomTableStyle);
		}
	}

	private void buildPagedLayout(Worksheet2 ws, GridTableStyle bottomTableStyle)
	{
		GridTableStyle partTableStyle;
		double tempColIndexAWidth = 0;
		//Update the  ColIndexA  device width
		for(int i = minCol; i < pagingInfo.getColumn(); i++)
		{
			int width = ws.getColumnWidth(i);
			tempColIndexAWidth += WorkbookLoader.toPixels(width);
		}
		columnHeaderWidth = tempColIndexAWidth;

		//Sum the heights of the frozen rows
		double tempHeight = 0;
		for(int i = colStartA; i < pagingInfo.getRow(); i++)
		{
			tempHeight += ws.getRowHeight(i);
		}
		columnWidthB = tempHeight;

		//整体部分
		HtmlTable tablePanel = new HtmlTable();
		mainContainer.get_Controls().add(tablePanel);
		GridTableStyle tableStyle1 = new GridTableStyle();
		tableStyle1.setLayoutFixed(1);

		tableStyle1.setBorderCollapse(1);
		tableStyle1.set_BorderWidth(Unit.Pixel(0));
		tableStyle1.set_Width(Unit.Percentage(100));
		tableStyle1.set_Height(Unit.Percentage(100));
		GridWebHelper.applyTableStyle(this, tablePanel, tableStyle1);

		//panel整体化后的头部分的尺寸标记
		HtmlTableRow tableRow = new HtmlTableRow();
		tablePanel.getHeaderSection().getRows().add(tableRow);
		tableRow.set_ID(GridWebHelper.makeClientId("FCOL"));
		tableRow.get_Style().setProperty("width", CssValueFormatter.toCss(columnHeaderWidth));

		tableRow = new HtmlTableRow();
		tablePanel.getHeaderSection().getRows().add(tableRow);

		//整体化后的中间部分
		TableRow trRow = new TableRow();
		tablePanel.getRows().add(trRow);
		trRow.set_ID(GridWebHelper.makeClientId("FROW"));
		trRow.get_Style().setProperty("height", CssValueFormatter.toCss(columnWidthB));
		//第一行
		{
			CellControl tableCell;
			//第一单元格
			tableCell = new CellControl();
			trRow.getCells().add(tableCell);

			tableCell.setRowSpan(1);
			tableCell.setColumnSpan(1);

			frozenPanel = new Panel();
			tableCell.get_Controls().add(frozenPanel);
			frozenPanel.set_ID(GridWebHelper.makeClientId("viewPanel00"));
			frozenPanel.set_Width(Unit.Percentage(100));
			frozenPanel.set_Height(Unit.Percentage(100));
			frozenPanel.get_Style().setProperty("overflow", "visible");
			frozenPanel.get_Style().setProperty("position", "relative");

			partTableStyle = bottomTableStyle;

			//子panel下的table
			frozenLeftTable = new HtmlTable();
			frozenLeftTable.set_Width(Unit.Percentage(0));
			frozenPanel.get_Controls().add(frozenLeftTable);
			frozenLeftTable.set_ID(GridWebHelper.makeClientId("viewTable00"));
			GridWebHelper.applyTableStyle(this, frozenLeftTable, partTableStyle);

			tableCell = new CellControl();
			trRow.getCells().add(tableCell);
			tableCell.setRowSpan(1);
			tableCell.setColumnSpan(1);

			bottomLeftPanel = new Panel();
			tableCell.get_Controls().add(bottomLeftPanel);
			bottomLeftPanel.set_ID(GridWebHelper.makeClientId("viewPanel01"));
			bottomLeftPanel.set_Width(Unit.Percentage(100));
			bottomLeftPanel.set_Height(Unit.Percentage(100));
			bottomLeftPanel.get_Style().setProperty("overflow", "hidden");
			bottomLeftPanel.get_Style().setProperty("position", "relative");


			bottomLeftTable = new HtmlTable();
			bottomLeftTable.set_Width(Unit.Percentage(0));
			bottomLeftPanel.get_Controls().add(bottomLeftTable);
			bottomLeftTable.set_ID(GridWebHelper.makeClientId("viewTable01"));
			GridWebHelper.applyTableStyle(this, bottomLeftTable, partTableStyle);
		}

		//第二行
		{
			trRow = new TableRow();
			tablePanel.getRows().add(trRow);

			CellControl tableCell;
			//第一单元格
			tableCell = new CellControl();
			trRow.getCells().add(tableCell);

			tableCell.setRowSpan(1);
			tableCell.setColumnSpan(1);

			bottomRightPanel = new Panel();
			tableCell.get_Controls().add(bottomRightPanel);
			bottomRightPanel.set_ID(GridWebHelper.makeClientId("viewPanel10"));
			bottomRightPanel.set_Width(Unit.Percentage(100));
			bottomRightPanel.set_Height(get_Height());
			bottomRightPanel.get_Style().setProperty("overflow", "hidden");
			bottomRightPanel.get_Style().setProperty("position", "relative");

			bottomRightTable = new HtmlTable();
			bottomRightTable.set_Width(Unit.Percentage(0));
			bottomRightPanel.get_Controls().add(bottomRightTable);
			bottomRightTable.set_ID(GridWebHelper.makeClientId("viewTable10"));
			GridWebHelper.applyTableStyle(this, bottomRightTable, partTableStyle);

			tableCell = new CellControl();
			trRow.getCells().add(tableCell);
			tableCell.setRowSpan(1);
			tableCell.setColumnSpan(1);

			itemLabelB = new Panel();
			tableCell.get_Controls().add(itemLabelB);
			itemLabelB.set_ID(GridWebHelper.makeClientId("viewPanel"));
			itemLabelB.set_Width(Unit.Percentage(100));
			itemLabelB.set_Height(Unit.Percentage(100));
			itemLabelB.get_Style().setProperty("overflow", "hidden");
			itemLabelB.get_Style().setProperty("position", "relative");

			bottomHeader = new HtmlTable();
			bottomHeader.set_Width(Unit.Percentage(0));
			itemLabelB.get_Controls().add(bottomHeader);
			bottomHeader.set_ID(GridWebHelper.makeClientId("viewTable"));
			GridWebHelper.applyTableStyle(this, bottomHeader, partTableStyle);
		}
	}

	/**
	 * Styles a header cell whose background image repeats vertically.
	 */
	private void applyRowHeaderCellStyle(CellControl cell, int horizontalAlign, String backImageUrl, String backImagePosition)
	{
		GridTableItemStyle style = new GridTableItemStyle();
		style.set_VerticalAlign(1);
		style.set_HorizontalAlign(horizontalAlign);
		if (backImageUrl != null)
		{
			style.setBackImageUrl(backImageUrl);
			if (backImagePosition == null)
				style.setBackImageAttributes("center|repeat-y");
			else
				style.setBackImageAttributes(backImagePosition + "|repeat-y");
		}
		if (!cssMode)
		{
			GridWebHelper.applyCellStyle(this, cell, style);
		}
		else
		{
			GridWebHelper.mergeCellStyle(cell, style);
			GridTableItemStyle cellStyle = (GridTableItemStyle) cell.get_ControlStyle();
			if (getShowDefaultGridLine())
				applyDefaultGridLine(cellStyle);
		}
	}

	/**
	 * Styles a header cell whose background image repeats horizontally.
	 */
	private void applyColumnHeaderCellStyle(CellControl cell, int verticalAlign, String backImageUrl, String backImagePosition)
	{
		GridTableItemStyle style = new GridTableItemStyle();
		style.set_VerticalAlign(verticalAlign);
		style.set_HorizontalAlign(1);
		if (backImageUrl != null)
		{
			style.setBackImageUrl(backImageUrl);
			if (backImagePosition == null)
				style.setBackImageAttributes("center|repeat-x");
			else
				style.setBackImageAttributes(backImagePosition + "|repeat-x");
		}
		if (!cssMode)
		{
			GridWebHelper.applyCellStyle(this, cell, style);
		}
		else
		{
			GridWebHelper.mergeCellStyle(cell, style);
			GridTableItemStyle cellStyle = (GridTableItemStyle) cell.get_ControlStyle();
			if (getShowDefaultGridLine())
				applyDefaultGridLine(cellStyle);
		}
	}

	/**
	 * Builds the header panels and tables, then renders the visible rows.
	 */
	private void buildGridTables(HtmlWriter writer, GridWorksheet worksheet, int startRow, int endRow, int startColumn, int endColumn)
	{
		Worksheet2 ws = calcEngine.getSheets().get(calcEngine.getSheets().getActiveSheetIndex()).getSheetData();
		headerLabelA = new Panel();
		headerPanel.get_Controls().add(headerLabelA);
		headerLabelA.set_ID(GridWebHelper.makeClientId("leftTopPanel"));
		headerLabelA.set_Width(Unit.Percentage(100));
		headerLabelA.set_Height(Unit.Percentage(100));
		headerLabelA.get_Style().setProperty("overflow", "hidden");
		columnHeaderTable = new HtmlTable();
		headerLabelA.get_Controls().add(columnHeaderTable);
		GridTableStyle cornerTableStyle;
		if (!getXhtmlMode())
		{
			cornerTableStyle = headerBarTableStyle;
		}
		else
		{
			cornerTableStyle = new GridTableStyle();
			cornerTableStyle.CopyFrom(headerBarTableStyle);
			cornerTableStyle.setBorderCollapse(1);
		}
		GridTableItemStyle itemStyle = new GridTableItemStyle();
		copyItemStyle(defaultItemStyle, itemStyle, new int[1], 4);
		GridWebHelper.applyTableStyle(this, columnHeaderTable, cornerTableStyle);
		columnHeaderTable.set_Width(Unit.Percentage(100));
		columnHeaderTable.set_Height(Unit.Percentage(100));
		if (getEnableMetalLightEffect() && !isCallback)
		{
			columnHeaderTable.get_Style().setProperty("filter", "alpha(Opacity=50,FinishOpacity=100,Style=1,StartX=0,FinishX=0,StartY=0,FinishY=75)");
		}
		headerLabelB = new Panel();
		footerLabelA = new Panel();
		if (pagingInfo == null)
			buildHeaderPanels();
		else
			buildFrozenHeaderPanels(cornerTableStyle);
		buildColumnHeaderPanel();
		buildColumnHeaderTable(cornerTableStyle);
		buildRowHeaderPanel();
		buildRowHeaderTable(cornerTableStyle);
		renderColumnHeaders(writer, worksheet, ws, itemStyle, startColumn, endColumn);
		createHeaderColumn();
		if (ws.getRowCount() > 0 || endRow > 0)
		{
			Stack stack = new Stack();
			for (int row = pagingInfo == null ? startRow : pagingInfo.getRow() - pagingInfo.getFrozenRows(); row <= endRow; row++)
			{
				// skip the rows between the frozen area and the first visible row
				if (pagingInfo != null && row >= pagingInfo.getRow() && row < startRow)
					row = startRow;
				if (getEnablePaging())
				{
					if (pagingInfo == null)
					{
						if (row < firstPageIndex)
						{
							row = firstPageIndex - 1;
							continue;
						}
						if (row > lastPageIndex)
							break;
					}
					else if (row >= pagingInfo.getRow())
					{
						if (row < firstPageIndex)
						{
							row = firstPageIndex - 1;
							continue;
						}
						if (row > lastPageIndex)
							break;
					}
				}
				renderRow(worksheet, writer, ws, itemStyle, stack, row);
			}
		}
		finishRendering(itemStyle);
	}
}
