package com.aspose.gridweb;
import java.util.ArrayList;
import java.util.Stack;

import com.aspose.gridweb.internal.system.web.HtmlEncoder;
import com.aspose.gridweb.internal.system.web.ui.NamingContainer;
import com.aspose.gridweb.internal.system.web.ui.PostBackDataHandler;
import com.aspose.gridweb.internal.system.web.ui.PostBackEventHandler;
import com.aspose.gridweb.internal.system.web.ui.controls.DropDownList;
import com.aspose.gridweb.internal.system.web.ui.controls.HtmlTagControl;
import com.aspose.gridweb.internal.system.web.ui.controls.ImageButton;
import com.aspose.gridweb.internal.system.web.ui.controls.Label;
import com.aspose.gridweb.internal.system.web.ui.controls.Panel;
import com.aspose.gridweb.internal.system.web.ui.controls.Table;
import com.aspose.gridweb.internal.system.web.ui.controls.TableRow;
import com.aspose.gridweb.internal.util.FloatConverter;
import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.internal.util.StringHelper;

public class MainWeb extends BaseWebControl implements NamingContainer, PostBackDataHandler, PostBackEventHandler
{
    static ArrayList itemList = new ArrayList();

    private int rowOffset = 0;

    SpreadsheetDocument calcEngine = null;

    /** 
     Custom buttons shown in the command bar.
    */
    CustomCommandButtonCollection customCommandButtons = new CustomCommandButtonCollection();

    /** 
     Row and column split thresholds of the header tables; null when there is no split.
    */
    private SplitInfo pagingInfo;

    boolean cssMode = false;

    /** 
     Height of the header rows.
    */
    private Unit headerBarHeight = Unit.Point(15);

    /** 
     Relative path of the client-side images.
    */
    private String acwClientPathFallback = "grid/acw_client/";

    static String clientScriptName;

    LayoutRoot asyncRenderer;

    LayoutRoot clientController;

    boolean isCallback = false;

    String bodyTop = null;

    String clientStateA = null;

    String clientStateB = null;

    String captionText = null;

    private int pageCount;

    private HtmlTable columnHeaderTable = null;

    private HtmlTable topBorderStyle = null;

    private HtmlTable bottomBorderStyle = null;

    private HtmlTable bottomTable = null;

    private HtmlTable footerCellStyleA = null;

    private HtmlTable footerCellStyleB = null;

    private CellControl footerPanel = null;

    private CellControl bottomContainer = null;

    private Panel headerLabelB = null;

    private Panel footerLabelA = null;

    private Panel itemLabelA = null;

    private double columnHeaderWidth;

    private double columnWidthB;

    private GridTableStyle tableStyle = new GridTableStyle();

    private GridTableStyle bottomStyle = new GridTableStyle();

    private GridTableItemStyle rowItemStyle = new GridTableItemStyle();

    private GridTableItemStyle activeTabStyle = new GridTableItemStyle();

    private Color gridLineColor = Color.getGray();

    private Color scrollbarArrowColor = Color.getBlack();

    FontUnit fontSize = FontUnit.Point(10);

    int currentPage;

    /**
     * Adds the top-left corner cell to the column header table.
     * @param itemStyle the header item style.
     */
    private void buildCornerCell(GridTableItemStyle itemStyle)
    {
        TableRow row = new TableRow();


        columnHeaderTable.getRows().add(row);
        row.set_Height(headerBarHeight);
        CellControl cellCtr = new CellControl();
        cellCtr.set_ID(GridWebHelper.passThrough("FSTCELL"));
        row.getCells().add(cellCtr);
        GridWebHelper.renderCellStyled(this, cellCtr, itemStyle);
        if (!getXhtmlMode())
            cellCtr.setText("&nbsp;");
        else
        {
            Label acwxc = new Label();
            cellCtr.get_Controls().add(acwxc);
            acwxc.set_CssClass("acwxc");
            acwxc.setText("&nbsp;");
        }
    }

    /**
     * Adds a full-width column to the left table, and to the split left table when there is a split.
     * @return the last column added.
     */
    private HtmlTableRow createFillerCell()
    {
        HtmlTableRow ditem;

        ditem = new HtmlTableRow();

        bottomBorderStyle.getColumnGroup().getColumns().add(ditem);
        ditem.set_Width(Unit.Percentage(100.0));

        if (pagingInfo != null)
        {
            ditem = new HtmlTableRow();

            footerCellStyleB.getColumnGroup().getColumns().add(ditem);
            ditem.set_Width(Unit.Percentage(100.0));
        }
        return ditem;
    }

    /**
     * Build column header of the grid
     * @param binding the data binding of the sheet.
     * @param worksheet the current sheet to be rendered.
     * @param sh the current Worksheet2 to be rendered.
     * @param headerStyle the item style for the header cells of the grid.
     * @param colStart the leftmost column of the grid to be rendered.
     * @param colEnd the rightmost column of the grid to be rendered.
     */
    private void buildColumnHeaders(DataBinding binding, GridWorksheet worksheet, Worksheet2 sh, GridTableItemStyle headerStyle, int colStart, int colEnd)
    {
        TableRow headerRow = null;
        TableRow headerRowB = new TableRow();


        topBorderStyle.getRows().add(headerRowB);
        headerRowB.set_Height(headerBarHeight);
        if (pagingInfo != null)
        {
            headerRow = new TableRow();
            footerCellStyleA.getRows().add(headerRow);
            headerRow.set_Height(headerBarHeight);
        }
        for (int column = colStart; column <= colEnd; column++)
        {
            CellControl cellCtr = new CellControl();
            cellCtr.set_ID(GridWebHelper.passThrough("!") + column);
            GridWebHelper.renderCellStyled(this, cellCtr, headerStyle);
            HtmlTableRow ditem = new HtmlTableRow();
            sh.getColumns().get(column);
            ditem.set_ID(cellCtr.get_ID() + "C");
            ditem.get_Style().put("width", UnitFormatter.format(UnitConverter.pixelsToPoints((double) sh.getColumnWidth(column))));
            ditem.get_Attributes().put("aw", IntParser.toText(sh.getActualColumnWidth(column)));
            if (pagingInfo != null && column < pagingInfo.getColumnCount())
            {
                headerRow.getCells().add(cellCtr);
                footerCellStyleA.getColumnGroup().getColumns().add(ditem);
            }
            else
            {
                headerRowB.getCells().add(cellCtr);
                topBorderStyle.getColumnGroup().getColumns().add(ditem);
            }
            Label acwcell = null;
            if (getXhtmlMode())
            {
                acwcell = new Label();
                cellCtr.get_Controls().add(acwcell);
                acwcell.set_CssClass("acwxc");
            }
            String caption = worksheet.getColumnCaption(column);
            String toolTip = worksheet.getColumnHeaderToolTip(column);
            if (StringHelper.areEqual(caption, ""))
                caption = GridCells.columnIndexToName(column);
            if (!getXhtmlMode())
            {
                cellCtr.setText(caption);
                if (!StringHelper.isNullOrEmpty(toolTip))
                    cellCtr.set_ToolTip(toolTip);
            }
            else
            {
                acwcell.setText(caption);
                if (!StringHelper.isNullOrEmpty(toolTip))
                    acwcell.set_ToolTip(toolTip);
            }
        }
    }

    /**
     * Creates the left table inside the left panel.
     * @param tabStyle the table style.
     */
    private void buildLeftTab(GridTableStyle tabStyle)
    {
        bottomBorderStyle = new HtmlTable();
        footerLabelA.get_Controls().add(bottomBorderStyle);
        GridWebHelper.renderCellStyled(this, bottomBorderStyle, tabStyle);
        bottomBorderStyle.set_ID(GridWebHelper.passThrough("leftTab"));
        bottomBorderStyle.set_Width(Unit.Percentage(100.0));
    }

    /**
     * Configure left panel.
     */
    private void configureLeftPanel()
    {
        footerLabelA.set_ID(GridWebHelper.passThrough("leftPanel"));
        footerLabelA.set_Width(Unit.Percentage(100.0));
        footerLabelA.set_Height(Unit.Percentage(100.0));
        footerLabelA.get_Style().put("overflow", "hidden");
    }

    /**
     * Creates the top table inside the top panel.
     * @param tabStyle the table style.
     */
    private void buildTopTab(GridTableStyle tabStyle)
    {
        topBorderStyle = new HtmlTable();
        headerLabelB.get_Controls().add(topBorderStyle);
        GridWebHelper.renderCellStyled(this, topBorderStyle, tabStyle);
        topBorderStyle.set_ID(GridWebHelper.passThrough("topTab"));
        topBorderStyle.set_Width(Unit.Percentage(100.0));
        topBorderStyle.set_Height(Unit.Percentage(100.0));
    }

    /**
     * Configure top panel.
     */
    private void configureTopPanel()
    {
        headerLabelB.set_ID(GridWebHelper.passThrough("topPanel"));
        headerLabelB.set_Width(Unit.Percentage(100.0));
        headerLabelB.set_Height(Unit.Percentage(100.0));
        headerLabelB.get_Style().put("overflow", "hidden");
    }

    private void attachPanels()
    {
        footerPanel.get_Controls().add(headerLabelB);
        bottomContainer.get_Controls().add(footerLabelA);
    }

    /**
     * Build the whole panel layout.
     * @param tabStyle the style of the split header tables.
     */
    private void buildPanelLayout(GridTableStyle tabStyle)
    {
        HtmlTable tbPanelLayout = new HtmlTable();
        footerPanel.get_Controls().add(tbPanelLayout);
        GridTableStyle layoutStyle = new GridTableStyle();
        layoutStyle.setLayoutFixed(1);
        layoutStyle.setBorderCollapse(1);
        layoutStyle.set_BorderWidth(Unit.Pixel(0));
        layoutStyle.set_Width(Unit.Percentage(100.0));
        layoutStyle.set_Height(Unit.Percentage(100.0));
        if (!cssMode)
            asyncRenderer.applyStyle(tbPanelLayout, layoutStyle);
        else
            tbPanelLayout.ApplyStyle(layoutStyle);

        HtmlTableRow ditemA = new HtmlTableRow();
        tbPanelLayout.getColumnGroup().getColumns().add(ditemA);
        ditemA.set_ID("FCOLH");
        ditemA.get_Style().put("width", UnitFormatter.format(columnHeaderWidth));

        HtmlTableRow ditemB = new HtmlTableRow();
        tbPanelLayout.getColumnGroup().getColumns().add(ditemB);
        TableRow rowPanelA = new TableRow();
        tbPanelLayout.getRows().add(rowPanelA);
        CellControl cellPanelA = new CellControl();
        rowPanelA.getCells().add(cellPanelA);
        cellPanelA.setHorizontalAlign(1);
        cellPanelA.setVerticalAlign(1);
        Panel topPanel = new Panel();
        cellPanelA.get_Controls().add(topPanel);
        topPanel.set_ID("topPanel0");
        topPanel.set_Width(Unit.Percentage(100.0));
        topPanel.set_Height(Unit.Percentage(100.0));
        topPanel.get_Style().put("overflow", "hidden");
        if (tableStyle.get_BorderColor() != null)
            topPanel.get_Style().put("border-right", "1px solid " + ColorFormatter.toHtml(tableStyle.get_BorderColor()));
        else
            topPanel.get_Style().put("border-right", "1px solid gray");

        footerCellStyleA = new HtmlTable();
        footerCellStyleA.set_Width(Unit.Percentage(0.0));
        topPanel.get_Controls().add(footerCellStyleA);
        if (!cssMode)
            asyncRenderer.applyStyle(footerCellStyleA, tabStyle);
        else
            footerCellStyleA.ApplyStyle(tabStyle);
        footerCellStyleA.set_ID("topTable0");
        footerCellStyleA.set_Height(Unit.Percentage(100.0));
        if (getEnableMetalLightEffect() && !isCallback)
        {
            footerCellStyleA.get_Style().put("filter", "alpha(Opacity=50,FinishOpacity=100,Style=1,StartX=0,FinishX=0,StartY=0,FinishY=75)");
        }

        CellControl cellPanelB = new CellControl();
        rowPanelA.getCells().add(cellPanelB);
        cellPanelB.setHorizontalAlign(1);
        cellPanelB.setVerticalAlign(1);
        cellPanelB.get_Controls().add(headerLabelB);

        HtmlTable tbPanelLayoutB = new HtmlTable();
        bottomContainer.get_Controls().add(tbPanelLayoutB);
        if (!cssMode)
            asyncRenderer.applyStyle(tbPanelLayoutB, layoutStyle);
        else
            tbPanelLayoutB.ApplyStyle(layoutStyle);

        HtmlTableRow ditemBottom = new HtmlTableRow();
        tbPanelLayoutB.getColumnGroup().getColumns().add(ditemBottom);
        ditemBottom.set_Width(Unit.Percentage(100.0));

        TableRow rowPanelB = new TableRow();
        tbPanelLayoutB.getRows().add(rowPanelB);
        rowPanelB.set_ID("FROWH");
        rowPanelB.get_Style().put("height", UnitFormatter.format(columnWidthB));
        CellControl cellPanelC = new CellControl();
        rowPanelB.getCells().add(cellPanelC);
        cellPanelC.setHorizontalAlign(1);
        cellPanelC.setVerticalAlign(1);
        Panel leftPanel = new Panel();
        cellPanelC.get_Controls().add(leftPanel);
        leftPanel.set_ID("leftPanel0");
        leftPanel.set_Width(Unit.Percentage(100.0));
        leftPanel.set_Height(Unit.Percentage(100.0));
        leftPanel.get_Style().put("overflow", "hidden");
        if (tableStyle.get_BorderColor() != null)
            leftPanel.get_Style().put("border-bottom", "1px solid " + ColorFormatter.toHtml(tableStyle.get_BorderColor()));
        else
            leftPanel.get_Style().put("border-bottom", "1px solid gray");

        footerCellStyleB = new HtmlTable();
        leftPanel.get_Controls().add(footerCellStyleB);
        if (!cssMode)
            asyncRenderer.applyStyle(footerCellStyleB, tabStyle);
        else
            footerCellStyleB.ApplyStyle(tabStyle);
        footerCellStyleB.set_ID("leftTable0");
        footerCellStyleB.set_Width(Unit.Percentage(100.0));
        if (getEnableMetalLightEffect() && !isCallback)
        {
            footerCellStyleB.get_Style().put("filter", "alpha(Opacity=70,FinishOpacity=100,Style=1,StartX=0,FinishX=100,StartY=0,FinishY=0)");
        }

        TableRow rowPanelC = new TableRow();
        tbPanelLayoutB.getRows().add(rowPanelC);
        CellControl cellPanelD = new CellControl();
        rowPanelC.getCells().add(cellPanelD);
        cellPanelD.setHorizontalAlign(1);
        cellPanelD.setVerticalAlign(1);
        cellPanelD.get_Controls().add(footerLabelA);
    }

    /**
     * Create a row header for the grid.
     * @param worksheet the current GridWorksheet to be rendered.
     * @param binding the data binding of the sheet.
     * @param sh the current Worksheet2 to be rendered.
     * @param headerStyle the item style for the header cells of the grid.
     * @param stack the outline levels of the enclosing collapsed row groups.
     * @param row row index.
     * @return the header cell.
     */
    private CellControl buildRowHeader(GridWorksheet worksheet, DataBinding binding, Worksheet2 sh, GridTableItemStyle headerStyle, Stack stack, int row)
    {
        TableRow headerRow = new TableRow();


        if (pagingInfo != null && row < pagingInfo.getRowCount())
            footerCellStyleB.getRows().add(headerRow);
        else
            bottomBorderStyle.getRows().add(headerRow);
        RowInfo rowInfo = sh.getRows().getRow(row);
        if (rowInfo != null && rowInfo.isHidden())
        {
            if (!getRenderHiddenRow())
                headerRow.set_Visible(false);
            headerRow.get_Style().put("display", "none");
        }

        if (rowInfo != null && ((rowInfo.getOutlineLevel() & 0xFF)) > 0)
        {
            // row group
            int level = (rowInfo.getOutlineLevel() & 0xFF);

            if (rowInfo.isHidden())
            {
                if (stack.size() == 0 || (Integer) stack.peek() < level)
                    stack.push(level);
                else
                if ((Integer) stack.peek() > level)
                    stack.pop();
                headerRow.get_Style().put("display", "none");
            }
            else
            {
                if (stack.size() > 0)
                {
                    // update the stack here
                    if ((Integer) stack.peek() >= level)
                        stack.pop();
                }

                if ((stack.size() - 1) > 0)
                    headerRow.get_Style().put("display", "none");
            }
        }

        double rowHeight = sh.getRowHeight(row);
        headerRow.get_Style().put("height", UnitFormatter.format(rowHeight));
        CellControl cellCtr = new CellControl();
        headerRow.getCells().add(cellCtr);
        headerRow.set_ID(GridWebHelper.passThrough("[h_row]") + row);
        cellCtr.set_ID(GridWebHelper.passThrough("@") + row);
        GridWebHelper.renderCellStyled(this, cellCtr, headerStyle);

        Label acwSpan = null;
        if (getXhtmlMode())
        {
            acwSpan = new Label();
            cellCtr.get_Controls().add(acwSpan);
            acwSpan.set_CssClass("acwxc");
            double spanHeight = rowHeight - 1.0;
            if (spanHeight < 0.0)
                spanHeight = 0.0;
            acwSpan.get_Style().put("height", spanHeight + "pt");
            acwSpan.get_Style().put("*height", "100%");
        }
        if (!isCallback)
        {
            String rowText = worksheet.getRowCaption(row + 1);
            String headerText = worksheet.getRowHeaderToolTip(row + 1);

            if (StringHelper.areEqual(rowText, ""))
                rowText = FloatConverter.toText(row + 1);
            if (!getXhtmlMode())
            {
                cellCtr.setText(rowText);
                if (!StringHelper.isNullOrEmpty(headerText))
                    cellCtr.set_ToolTip(headerText);
            }
            else
            {
                acwSpan.setText(rowText);
                if (!StringHelper.isNullOrEmpty(headerText))
                    acwSpan.set_ToolTip(headerText);
            }
        }
        else
        {
            if (!getXhtmlMode())
                cellCtr.setText("&nbsp;");
            else
            {
                Label acwSpacer = new Label();
                cellCtr.get_Controls().add(acwSpacer);
                acwSpacer.set_CssClass("acwxc");
            }
        }
        return cellCtr;
    }

    /**
     Generate an appropriate contrasting color from given color.
    */
    private static Color contrastColor(Color color)
    {
        return (((color.getR() & 0xFF) + (color.getB() & 0xFF) + (color.getG() & 0xFF)) / 3) > 128 ? Color.getBlack() : Color.getWhite();
    }

    /**
     * Builds the command bar: tab scroll buttons, page selector, edit and custom buttons,
     * the sheet tabs and the horizontal scroll bar cell.
     */
    private void buildTabBar()
    {
        TableRow tabRow = new TableRow();


        bottomTable.getRows().add(tabRow);
        tabRow.set_Height(bottomStyle.get_Height());
        if ((getShowTabBar() || (!cssMode && !isCallback)) && getShowTabNavigation())
        {
            addCommandImage(tabRow, Unit.Point(15), 9, 15, "LSCROLL", "larrow.gif", "Scroll tab bar to the left.");
            addCommandImage(tabRow, Unit.Point(15), 9, 15, "RSCROLL", "rarrow.gif", "Scroll tab bar to the right.");
        }
        if (getEnablePaging() && (pageCount > 1 || cssMode))
        {
            HtmlTableRow pageDisplayCell = new HtmlTableRow();
            bottomTable.getColumnGroup().getColumns().add(pageDisplayCell);
            pageDisplayCell.set_Width(Unit.Point(40));
            CellControl pageTextCell = new CellControl();
            tabRow.getCells().add(pageTextCell);
            pageTextCell.setHorizontalAlign(2);
            pageTextCell.setVerticalAlign(2);
            DropDownList pageCombo = new DropDownList();
            pageTextCell.get_Controls().add(pageCombo);
            pageCombo.set_ID(GridWebHelper.passThrough("PAGE"));
            pageCombo.set_Width(pageDisplayCell.get_Width());
            pageCombo.get_Font().setSize(FontUnit.Point(8));
            for (int i = 0; i < pageCount; i++)
                pageCombo.getItems().add(IntParser.toText(i + 1));
            pageCombo.setSelectedIndex(currentPage);
        }
        if (getEditMode())
        {
            if (getShowSubmitButton())
                addCommandImage(tabRow, Unit.Pixel(26), 20, 20, "SUBMIT", "submit.gif", "Submit edit result and recalculate all formulas.");
            if (getShowSaveButton())
                addCommandImage(tabRow, Unit.Pixel(26), 20, 20, "SAVE",
                    "save.gif", "Save edit result.");
            if (getShowAddButton())
            {
                addCommandImage(tabRow, Unit.Pixel(26), 20, 20, "ADD", "add.png", "Add new sheet.");
                if (getWorkSheets().count() > 1)
                    addCommandImage(tabRow, Unit.Pixel(26), 20, 20, "DEL", "del.png", "Delete active sheet.");
            }
            if (getShowUndoButton())
                addCommandImage(tabRow, Unit.Pixel(26), 20, 20, "UNDO", "undo.gif", "Cancel edit result.");
        }

        // add button from CustomCommandButtonCollection
        for (int i = 0; i < customCommandButtons.getCount(); i++)
        {
            CustomCommandButton ccb = customCommandButtons.get(i);

            if (ccb.get_Visible() && (ccb.getCommandType() == CustomCommandButtonType.COMMAND_BUTTON))
            {
                HtmlTableRow imgCell = new HtmlTableRow();
                bottomTable.getColumnGroup().getColumns().add(imgCell);
                if (ccb.getWidth().isEmpty())
                    imgCell.set_Width(Unit.Pixel(26));
                else
                    imgCell.set_Width(ccb.getWidth());
                CellControl buttonCell = new CellControl();
                tabRow.getCells().add(buttonCell);
                buttonCell.setHorizontalAlign(2);
                buttonCell.setVerticalAlign(2);
                ImageButton customImage = new ImageButton();
                buttonCell.get_Controls().add(customImage);
                customImage.set_ID("CCMD_" + i);
                customImage.setImageUrl(ccb.getImageUrl());
                customImage.set_ToolTip(ccb.getToolTip());
                customImage.setAlternateText(ccb.getText());
                customImage.get_Style().put("cursor", "pointer");
                customImage.get_Attributes().put("cmdvalue", ccb.getCommand());
                if (ccb.getClientClickEvent() != null && ccb.getClientClickEvent().length() > 0)
                    customImage.get_Attributes().put("onclick", "javascript:" + ccb.getClientClickEvent() + "();");
                if (ccb.getDiscardInput())
                    customImage.get_Attributes().put("discardinput", "1");
            }
        }

        HtmlTableRow emptyCell = new HtmlTableRow();
        bottomTable.getColumnGroup().getColumns().add(emptyCell);
        CellControl emptyTabCell = new CellControl();
        tabRow.getCells().add(emptyTabCell);
        emptyTabCell.setHorizontalAlign(1);
        emptyTabCell.setVerticalAlign(2);
        itemLabelA = new Panel();
        emptyTabCell.get_Controls().add(itemLabelA);
        itemLabelA.set_ID(GridWebHelper.passThrough("tabPanel"));
        itemLabelA.set_Width(Unit.Percentage(100.0));
        itemLabelA.set_Height(Unit.Percentage(100.0));
        itemLabelA.get_Style().put("overflow", "auto");

        Table tabList = new Table();
        itemLabelA.get_Controls().add(tabList);

        GridTableStyle tabListStyle = new GridTableStyle();
        tabListStyle.setBorderCollapse(1);
        tabListStyle.set_Height(Unit.Percentage(100.0));
        tabListStyle.set_BorderWidth(Unit.Pixel(0));
        GridWebHelper.renderCellStyled(this, tabList, tabListStyle);
        TableRow tabListRow = new TableRow();
        tabList.getRows().add(tabListRow);
        tabListRow.set_Height(Unit.Percentage(100.0));

        if (getShowTabBar() || (!cssMode && !isCallback))
        {
            for (Worksheet sheet : (Iterable<Worksheet>) calcEngine.getSheets())
            {
                if (!sheet.isVisible())
                    continue;

                CellControl tabCell = new CellControl();
                tabListRow.getCells().add(tabCell);
                tabCell.setHorizontalAlign(2);
                tabCell.setVerticalAlign(2);
                tabCell.setWrap(false);

                TabLabel tabLabel = new TabLabel();
                tabCell.get_Controls().add(tabLabel);
                tabLabel.set_ID(GridWebHelper.passThrough("TAB") + sheet.getIndex());
                if (cssMode && SheetCaptionList.count() > 0)

                    tabLabel.setText("&nbsp;" + HtmlEncoder.encode(SheetCaptionList.get(sheet.getIndex()).getText()) + "&nbsp;");
                else
                    tabLabel.setText("&nbsp;" + HtmlEncoder.encode(sheet.getName()) + "&nbsp;");
                tabLabel.set_ToolTip("Change worksheet.");
                if (!sheet.getTabColor().equals(Color.getEmpty()))
                {
                    tabLabel.set_BackColor(sheet.getTabColor());
                    tabLabel.set_ForeColor(contrastColor(tabLabel.get_BackColor()));
                }
                if (sheet.getIndex() == calcEngine.getSheets().getActiveSheetIndex())
                    GridWebHelper.renderCellStyled(this, tabLabel, activeTabStyle);
                else
                    GridWebHelper.renderCellStyled(this, tabLabel, rowItemStyle);

                tabLabel.get_Style().put("cursor", "pointer");
                if (getXhtmlMode())
                    tabLabel.get_Style().put("display", "block");
            }
        }

        if ((!getShowBottomBar() && (cssMode || isCallback || !ScrollBarSupport.isAvailable())) || getShowCommandBarAtTop() || getNoScroll() || getNoHScroll())
            return;

        CellControl cellFakeHs = null;
        cellFakeHs = new CellControl();
        cellFakeHs.set_ID(GridWebHelper.passThrough("hsCell"));
        cellFakeHs.get_Style().put("display", "none");
        cellFakeHs.set_Height(Unit.Pixel(0));
        cellFakeHs.setVerticalAlign(3);
        tabRow.getCells().add(cellFakeHs);

        DivControl divHScroll = new DivControl();
        divHScroll.set_ID(GridWebHelper.passThrough("hsBar"));
        divHScroll.set_Width(Unit.Percentage(100.0));
        divHScroll.set_Height(Unit.Pixel(0));
        divHScroll.get_Style().put("overflow-x", "scroll");
        divHScroll.get_Style().put("overflow-y", "hidden");
        if (!(gridLineColor.isEmpty()))
        {
            divHScroll.get_Style().put("scrollbar-darkshadow-color", ColorFormatter.toHtml(gridLineColor));
            divHScroll.get_Style().put("scrollbar-base-color", ColorFormatter.toHtml(gridLineColor));
        }
        if (!(scrollbarArrowColor.isEmpty()))
        {
            divHScroll.get_Style().put("scrollbar-arrow-color", ColorFormatter.toHtml(scrollbarArrowColor));
        }
        cellFakeHs.get_Controls().add(divHScroll);

        DivControl divHScrollContent = new DivControl();
        divHScrollContent.set_ID(GridWebHelper.passThrough("hsContent"));
        divHScrollContent.set_Height(Unit.Pixel(1));
        divHScrollContent.get_Style().put("overflow", "none");
        divHScroll.get_Controls().add(divHScrollContent);
    }

    /**
     Adds a command image to the given table row.
    */
    private HtmlTagControl addCommandImage(TableRow row, Unit cellWidth,
        int width, int height, String id, String imageFile, String toolTip)
    {
        CellControl imageCell = new CellControl();
        row.getCells().add(imageCell);
        imageCell.setHorizontalAlign(2);
        imageCell.setVerticalAlign(2);

        HtmlTableRow leftButtonCell = new HtmlTableRow();
        bottomTable.getColumnGroup().getColumns().add(leftButtonCell);
        leftButtonCell.set_Width(cellWidth);

        HtmlTagControl image = new HtmlTagControl(46);
        imageCell.get_Controls().add(image);
        image.set_ID(GridWebHelper.passThrough(id));
        image.set_Width(Unit.Pixel(width));
        image.set_Height(Unit.Pixel(height));
        image.get_Attributes().put("src", acwClientPathFallback + imageFile);
        image.set_ToolTip(toolTip);
        image.set_BorderWidth(Unit.Pixel(0));
        image.get_Style().put("cursor", "pointer");
        return image;
    }
}
