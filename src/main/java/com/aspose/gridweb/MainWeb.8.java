package com.aspose.gridweb;

import com.aspose.gridweb.lib.common.IntConverter;
import com.aspose.gridweb.lib.common.StringHelper;
import com.aspose.gridweb.lib.common.drawing.TextFont;
import com.aspose.gridweb.lib.system.collections.specialized.bits.BitFlags;
import com.aspose.gridweb.lib.system.web.ui.CallbackEventHandler;
import com.aspose.gridweb.lib.system.web.ui.PostBackDataHandler;
import com.aspose.gridweb.lib.system.web.ui.PostBackEventHandler;
import com.aspose.gridweb.lib.system.web.ui.controls.HyperLink;
import com.aspose.gridweb.lib.system.web.ui.controls.Panel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class MainWeb extends BaseWebControl implements PostBackDataHandler, PostBackEventHandler, CallbackEventHandler {
    static int idCounter = 1;

    private int renderState = 0;

    private FreezePanes pagingInfo;

    private Unit headerBarWidth = Unit.Point(30);
    private Unit headerBarHeight = Unit.Point(15);

    private int freezeRow = 0;
    private int freezeColumn = 7;

    private int minRow = 0;
    private int maxRow = 7;

    private String acwClientPath = "grid/acw_client/";
    private String acwClientPathCopy = "grid/acw_client/";
    private String acwClientPathFallback = "grid/acw_client/";

    LayoutRoot clientController;

    private int pageSize = 50;

    private GridTableStyle tableStyle = new GridTableStyle();
    private GridTableStyle headerBarTableStyle = new GridTableStyle();
    private GridTableStyle bottomStyle = new GridTableStyle();
    private GridTableStyle bottomBorderTableStyle = new GridTableStyle();
    private GridTableItemStyle rowItemStyle = new GridTableItemStyle();
    private GridTableItemStyle activeTabStyle = new GridTableItemStyle();
    private Color activeBackColor = Color.fromArgb(14540287);

    private Color selectCellBgColor = Color.fromArgb(15658751);
    private Color activeHeaderBgColor = Color.fromArgb(15921906);

    private Color activeCellColor = Color.getBlack();
    private Color borderColorB = Color.getBlack();
    private Color activeHeaderColor = Color.getBlack();
    private Color gridLineColor = Color.getGray();
    private Color scrollbarArrowColor = Color.getBlack();
    private Color defaultGridLineColor = Color.getSilver();

    private int customStyleIndex = 0;

    static String sharedText = null;

    private void renderCellContent(HashMap map, HashMap otherMap, WorksheetData sheetData, int row, double height,
            int column, CellItem cell, CellControl tableCell, GridTableItemStyle style, String text,
            Panel contentPanel, String cellName, GridWorksheet worksheet, boolean forceReadonly) {
        if (getLinksTable().containsKey(cellName)) {
            if (getEditMode()) {
                tableCell.get_Attributes().set("protected", "1");
            }
            HyperLink link = HyperlinkBuilder.build((GridHyperlink) getLinksTable().get(cellName),
                    calcEngine.getSettings(), text, get_ClientID());
            link.set_ForeColor(style.get_ForeColor());
            if (!style.get_Font().isUnderline()) {
                link.get_Style().set("text-decoration", "none");
            } else {
                link.get_Style().set("text-decoration", "underline");
            }
            if (!getXhtmlMode()) {
                tableCell.get_Controls().add(link);
            } else {
                contentPanel.get_Controls().add(link);
                if (height - 1.0 < 0.0) {
                    double innerHeight = 0.0;
                }
            }
        } else {
            // formatting may hand back a second value through the one-element array
            String alternateText = null;
            if (!getXhtmlMode()) {
                String[] holder = {alternateText};
                tableCell.setText(CellTextFormatter.formatValue(cell.getValue(), text, holder));
                alternateText = holder[0];
            } else if (tableCell.get_Attributes().get("orientation255") == null) {
                String[] holder = {alternateText};
                contentPanel.setText(CellTextFormatter.formatValue(cell.getValue(), text, holder));
                alternateText = holder[0];
            } else {
                contentPanel.setText(CellTextFormatter.encode(text));
                tableCell.get_Attributes().set("ufv", text);
            }
            if (alternateText != null) {
                tableCell.get_Attributes().set("ufvbb", alternateText);
            }
            if (cell.getFormula() == null) {
                if (cell.getStoredValue() != null) {
                    String stringValue = GridCell.getStringValue(cell);
                    if (!StringHelper.areEqual(stringValue, text)) {
                        tableCell.get_Attributes().set("ufv", stringValue);
                    }
                }
            } else {
                tableCell.get_Attributes().set("formula", cell.getFormula());
            }
            if (style.getNumberType() != 9 && style.getNumberType() != 10) {
                if (style.getCustom().endsWith("%")) {
                    tableCell.get_Attributes().set("nt", "9");
                }
            } else {
                tableCell.get_Attributes().set("nt", IntConverter.toString(style.getNumberType()));
            }
            boolean isProtected = applyProtection(sheetData, column, cell, tableCell, style, worksheet, forceReadonly);
            GridCell.renderValidation(getValidationsTable(), getEditMode(), getXhtmlMode(), isProtected, map, otherMap,
                    sheetData, cell, tableCell, style, contentPanel, cellName);
        }
    }

    private boolean applyProtection(WorksheetData sheetData, int column, CellItem cell, CellControl tableCell,
            GridTableItemStyle style, GridWorksheet worksheet, boolean forceReadonly) {
        boolean isReadonly = worksheet.getIsReadonly(new GridCell(worksheet, cell));
        boolean columnReadonly = worksheet.getColumnReadonly(column);
        int lockedBySheet = sheetData.isProtected() && style.isLocked() ? 1 : 0;
        boolean readonly = isReadonly || forceReadonly || columnReadonly || lockedBySheet != 0;
        if (getEditMode() && readonly) {
            tableCell.get_Attributes().set("protected", "1");
        }
        return readonly;
    }

    private void createContentPanel(double height, CellItem cell, CellControl tableCell, GridTableItemStyle style,
            String text, Panel[] panelHolder) {
        panelHolder[0] = null;
        if (getXhtmlMode()) {
            panelHolder[0] = new Panel();
            tableCell.get_Controls().add(panelHolder[0]);
            panelHolder[0].set_CssClass("acwxc");
            double innerHeight = height - 1.0;
            if (innerHeight < 0.0) {
                innerHeight = 0.0;
            }
            panelHolder[0].get_Style().set("height", innerHeight + "pt");
            panelHolder[0].get_Style().set("*height", "100%");
            panelHolder[0].get_Style().set("display", "block");
            panelHolder[0].get_Style().set("vertical-align", AlignmentStyles.toVerticalAlign(style.get_VerticalAlign()));
            panelHolder[0].get_Style().set("horizontal-align",
                    AlignmentStyles.toHorizontalAlign(style.get_HorizontalAlign()));
            panelHolder[0].get_Style().set("-ms-word-break", "keep-all");
            if (style.get_Wrap()) {
                panelHolder[0].get_Style().remove("line-height");
                panelHolder[0].set_CssClass(panelHolder[0].get_CssClass() + " wrap");
            }
            if (style.getIndentLevel() > 0) {
                float padding = style.getIndentLevel() * 3 * getDefaultFontHeight();
                if (style.get_HorizontalAlign() == 3) {
                    panelHolder[0].get_Style().set("padding-right", padding + "pt");
                } else if (style.get_HorizontalAlign() == 1) {
                    panelHolder[0].get_Style().set("padding-left", padding + "pt");
                } else {
                    panelHolder[0].get_Style().set("padding-right", padding / 2.0F + "pt");
                    panelHolder[0].get_Style().set("padding-left", panelHolder[0].get_Style().get("padding-right"));
                }
            }
            if (style.getRotationAngle() != 0) {
                double rotatedHeight = height - 1.0;
                if (rotatedHeight < 0.0) {
                    rotatedHeight = 0.0;
                }
                panelHolder[0].get_Style().set("height", rotatedHeight + "pt");
                switch (style.getRotationAngle()) {
                    case -90:
                        panelHolder[0].set_CssClass(panelHolder[0].get_CssClass() + " rotation-90");
                        break;
                    case -45:
                        panelHolder[0].get_Style().set("transform", "rotate(45deg)");
                        panelHolder[0].get_Style().set("transform-origin", "60% 100%;");
                        break;
                    case 45:
                        panelHolder[0].get_Style().set("transform", "rotate(-45deg)");
                        panelHolder[0].get_Style().set("transform-origin", "15% -100%;");
                        break;
                    case 90:
                        panelHolder[0].set_CssClass(panelHolder[0].get_CssClass() + " rotation90");
                        break;
                    case 255:
                        // vertical text
                        tableCell.get_Attributes().set("align", "center");
                        tableCell.get_Attributes().set("orientation255", "1");
                        break;
                    default:
                        panelHolder[0].get_Style().set("transform", "rotate(" + -style.getRotationAngle() + "deg)");
                        panelHolder[0].get_Style().set("float", "right");
                        if (style.getRotationAngle() > 0) {
                            panelHolder[0].get_Style().set("transform-origin", "50% 1%");
                            break;
                        }
                        panelHolder[0].get_Style().set("transform-origin", "50% 99%");
                        break;
                }
            }
            if (style.getBackImageUrl() != null) {
                tableCell.get_Attributes().set("background-image", "url(" + style.getBackImageUrl() + ")");
                if (style.getBackImageAttributes() != null) {
                    tableCell.get_Attributes().set("background-repeat", style.getBackImageAttributes());
                }
            }
        }
    }

    // gives borderless cells the default grid line on the left and top
    private void applyDefaultGridLines(GridTableItemStyle style) {
        if (style.get_BorderStyle() == 0 && style.get_BorderWidth().isEmpty()) {
            if (style.getLeftBorderStyle().getBorderStyle() == 0
                    && style.getLeftBorderStyle().getBorderWidth().isEmpty()) {
                style.getLeftBorderStyle().setBorderStyle(4);
                style.getLeftBorderStyle().setBorderWidth(Unit.Pixel(1));
                style.getLeftBorderStyle().setBorderColor(defaultGridLineColor);
            }
            if (style.getTopBorderStyle().getBorderStyle() == 0
                    && style.getTopBorderStyle().getBorderWidth().isEmpty()) {
                style.getTopBorderStyle().setBorderStyle(4);
                style.getTopBorderStyle().setBorderWidth(Unit.Pixel(1));
                style.getTopBorderStyle().setBorderColor(defaultGridLineColor);
            }
        }
    }

    // copies the style, limiting border widths to 3 pixels, and raises the size held in sizeHolder if needed
    private static void copyWithClampedBorders(GridTableItemStyle source, GridTableItemStyle target, int[] sizeHolder,
            int baseSize) {
        target.CopyFrom(source);
        Unit maxWidth = Unit.Pixel(3);
        int topWidth = 1;
        int bottomWidth = 1;
        if (!target.get_BorderWidth().isEmpty() && target.get_BorderWidth().getValue() > 3.0) {
            target.set_BorderWidth(maxWidth);
        }
        if (!target.getTopBorderStyle().getBorderWidth().isEmpty()) {
            int width = (int) target.getTopBorderStyle().getBorderWidth().getValue();
            if (width > 3) {
                target.getTopBorderStyle().setBorderWidth(maxWidth);
            }
            topWidth = width;
        }
        if (!target.getBottomBorderStyle().getBorderWidth().isEmpty()) {
            int width = (int) target.getBottomBorderStyle().getBorderWidth().getValue();
            if (width > 3) {
                target.getBottomBorderStyle().setBorderWidth(maxWidth);
            }
            bottomWidth = width;
        }
        if (!target.getLeftBorderStyle().getBorderWidth().isEmpty()
                && target.getLeftBorderStyle().getBorderWidth().getValue() > 3.0) {
            target.getLeftBorderStyle().setBorderWidth(maxWidth);
        }
        if (!target.getRightBorderStyle().getBorderWidth().isEmpty()
                && target.getRightBorderStyle().getBorderWidth().getValue() > 3.0) {
            target.getRightBorderStyle().setBorderWidth(maxWidth);
        }
        if (sizeHolder[0] != BorderSizeCalculator.getBaseSize(baseSize)) {
            int adjusted = BorderSizeCalculator.getSize(topWidth, bottomWidth, baseSize);
            if (adjusted > sizeHolder[0]) {
                sizeHolder[0] = adjusted;
            }
        }
    }

    public HashMap getValidationsTable() {
        return workbook.validationsTable;
    }

    public HashMap getShapesTable() {
        return workbook.shapesTable;
    }

    public HashMap getPicturesTable() {
        return workbook.picturesTable;
    }

    public HashMap getLinksTable() {
        return workbook.linksTable;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int value) {
        pageSize = value;
        setEnablePaging(true);
    }

    public boolean getFilteredPaging() {
        return behaviorFlags.get(32);
    }

    public void setFilteredPaging(boolean value) {
        behaviorFlags.set(32, value);
    }

    void setCustomStyleIndex(int value) {
        customStyleIndex = value;
    }

    public String getCustomStyleFileName() {
        return customStyleFileName;
    }

    public void setCustomStyleFileName(String value) {
        customStyleFileName = value;
        browserIndex = 7;
        if (initialized)
            GridWebHelper.loadStateFromString(this, customStyleFileName);
    }

    public void setCustomStyle(InputStream stream) {
        browserIndex = 7;
        GridWebHelper.loadCustomStyle(this, stream);
    }

    public void saveCustomStyleFile(String fileName) {
        GridWebHelper.saveCustomStyle(this, fileName);
    }

    private String customStyleFileName = null;

    public boolean getEnablePaging() {
        return (displayFlags.get(1048576 / 4096));
    }

    public void setEnablePaging(boolean value) {
        displayFlags.set(1048576 / 4096, value);
    }


    public boolean getShowSubmitButton() {
        return (displayFlags.get(64 / 2));
    }

    public void setShowSubmitButton(boolean value) {
        displayFlags.set(64 / 2, value);
    }


    public boolean getShowSaveButton() {
        return (displayFlags.get(128 / 2));
    }

    public void setShowSaveButton(boolean value) {
        displayFlags.set(128 / 2, value);
    }


    public boolean getShowUndoButton() {
        return displayFlags.get(256 / 2);
    }

    public void setShowUndoButton(boolean value) {
        displayFlags.set(256 / 2, value);
    }

    public boolean getShowAddButton() {
        return behaviorFlags.get(256 / 2);
    }

    public void setShowAddButton(boolean value) {
        behaviorFlags.set(256 / 2, value);
    }

    public boolean getRefreshValidation() {
        return behaviorFlags.get(512 / 2);
    }

    public void setRefreshValidation(boolean value) {
        behaviorFlags.set(512 / 2, value);
    }

    public boolean isCalculateFormula() {
        return behaviorFlags.get(1024 / 2);
    }

    public void setCalculateFormula(boolean value) {
        behaviorFlags.set(1024 / 2, value);
    }

    public Color getDefaultGridLineColor() {
        return defaultGridLineColor;
    }

    public void setDefaultGridLineColor(Color value) {
        defaultGridLineColor = value;
    }

    public boolean getEnableDoubleClickEvent() {
        return (displayFlags.get(4));

    }

    public void setEnableDoubleClickEvent(boolean value) {
        displayFlags.set(4, value);
    }


    // document options
    SpreadsheetDocument calcEngine = null;
    GridWorkbook workbook = null;

    String clientStateA = null; // holds the view panel's left scroll position
    String clientStateB = null;

    public boolean getForceValidation() {
        return (displayFlags.get(2));

    }

    public void setForceValidation(boolean value) {
        displayFlags.set(2, value);
    }

    public String getDefaultFontName() {
        if (calcEngine != null) {
            return calcEngine.getDisplayOptions().getDefaultFont().getName();
        }
        return null;
    }

    public void setDefaultFontName(String value) {
        if (calcEngine != null)
            calcEngine.getDisplayOptions().getDefaultFont().setName(value);
    }

    public FontUnit getDefaultFontSize() {
        if (calcEngine != null) {
            return FontUnit.Point(calcEngine.getDisplayOptions().getDefaultFont().getSize());
        }
        return FontUnit.Point(10);
    }

    public void setDefaultFontSize(FontUnit value) {
        if (calcEngine != null)
            calcEngine.getDisplayOptions().getDefaultFont().setSize((int) value.get_Unit().getValue());

    }

    public boolean getEditMode() {
        return (displayFlags.get(1 / 1));
    }

    public void setEditMode(boolean value) {
        displayFlags.set(1 / 1, value);
    }


    public boolean getEnableStyleDialogbox() {
        return (displayFlags.get(2048));
    }

    public void setEnableStyleDialogbox(boolean value) {
        displayFlags.set(2048, value);
    }

    public boolean getEnableClientFreeze() {
        return (displayFlags.get(4096));
    }

    public void setEnableClientFreeze(boolean value) {
        displayFlags.set(4096, value);
    }

    public boolean getEnableClientColumnOperations() {
        return (displayFlags.get(16384));
    }

    public void setEnableClientColumnOperations(boolean value) {
        displayFlags.set(16384, value);
    }

    public boolean getEnableClientRowOperations() {
        return (displayFlags.get(8192));
    }

    public void setEnableClientRowOperations(boolean value) {
        displayFlags.set(8192, value);
    }


    public boolean getEnableClientMergeOperations() {
        return (displayFlags.get(32768));
    }

    public void setEnableClientMergeOperations(boolean value) {
        displayFlags.set(32768, value);
    }

    public boolean getEnableClientResizeColumnRow() {
        return (displayFlags.get(65536));
    }

    public void setEnableClientResizeColumnRow(boolean value) {
        displayFlags.set(65536, value);
    }

    public boolean getShowDefaultGridLine() {
        return getActiveSheet().isGridlinesVisible();

    }

    public void setShowDefaultGridLine(boolean value) {
        getActiveSheet().setGridlinesVisible(value);
    }

    public GridCell getActiveCell() {
        if (activeCellPosition != null)
            return new GridCell(getWorkSheets().get(getActiveSheetIndex()), activeCellPosition);
        return getWorkSheets().get(getActiveSheetIndex()).getGridActiveCell();
    }

    public void setActiveCell(GridCell value) {
        activeCellPosition = value.item;
        getWorkSheets().get(getActiveSheetIndex()).setGridActiveCell(value);
    }

    CellItem activeCellPosition = null;


    public int getActiveSheetIndex() {
        return getWorkSheets().getActiveSheetIndex();
    }

    public void setActiveSheetIndex(int value) {
        getWorkSheets().setActiveSheetIndex(value);
    }


    public GridWorksheet getActiveSheet() {
        return getWorkSheets().get(getActiveSheetIndex());
    }

    public GridWorksheetCollection getWorkSheets() {
        if (calcEngine == null) {
            attachHost(new SpreadsheetDocument());
            workbook = new GridWorkbook();
            workbook.setDocument(calcEngine);
            bindDefaultCalculation();
        }

        return workbook.getSheets();
    }

    public String getViewPanelScrollLeft() {
        return clientStateA;
    }

    public void setViewPanelScrollLeft(String value) {
        clientStateA = value;
    }


    public String getViewPanelScrollTop() {
        return clientStateB;
    }

    public void setViewPanelScrollTop(String value) {
        clientStateB = value;
    }


    public Color getActiveCellBgColor() {
        return activeBackColor;
    }

    public void setActiveCellBgColor(Color value) {
        activeBackColor = value;
    }

    public Color getSelectCellBgColor() {
        return selectCellBgColor;
    }

    public void setSelectCellBgColor(Color value) {
        selectCellBgColor = value;
    }

    /**
     * Gets the active header background color.
     *
     * @return the active header color.
     */
    public Color getActiveHeaderBgColor() {
        return activeHeaderBgColor;
    }

    /*sets the active header background color.
     *@param value:Active Header Color
     */
    public void setActiveHeaderBgColor(Color value) {
        activeHeaderBgColor = value;
    }

    /*gets the ActiveCellColor
     *@return activeCellColor
     */
    public Color getActiveCellColor() {
        return activeCellColor;
    }

    /*sets the ActiveCellColor
     * @param value:Active Cell Color
     */
    public void setActiveCellColor(Color value) {
        activeCellColor = value;
    }

    /*gets  the SelectCellColor
     * @return the select cell color
     */
    public Color getSelectCellColor() {
        return borderColorB;
    }

    /*sets  the SelectCellColor
     * @param value:Select Cell Color
     */
    public void setSelectCellColor(Color value) {
        borderColorB = value;
    }

    /*gets ActiveHeaderColor
     * @return activeHeaderColor
     */
    public Color getActiveHeaderColor() {
        return activeHeaderColor;
    }

    /*sets  the activeHeaderColor
     * @param value:Active Header Color
     */
    public void setActiveHeaderColor(Color value) {
        activeHeaderColor = value;
    }


    //added the properties for Tab Styling
    /*gets the Tabstyle according to GridTableItemStyle
     *@return rowItemStyle
     */
    public GridTableItemStyle getTabStyle() {
        return rowItemStyle;
    }

    /*sets the Tabstyle according to GridTableItemStyle
     *@param Value:Tab Style
     */
    public void setTabStyle(GridTableItemStyle value) {
        rowItemStyle = value;
    }

    /*gets  the ActiveTabStyle
     *@return activeTabStyle
     */
    public GridTableItemStyle getActiveTabStyle() {
        return activeTabStyle;
    }

    /*sets  the ActiveTabStyle
     *@param Value:Active Tab Style
     */
    public void setActiveTabStyle(GridTableItemStyle value) {
        activeTabStyle = value;
    }


    public Color getScrollBarBaseColor() {
        return gridLineColor;
    }

    public void setScrollBarBaseColor(Color value) {
        gridLineColor = value;
    }

    public Color getScrollBarArrowColor() {
        return scrollbarArrowColor;
    }

    public void setScrollBarArrowColor(Color value) {
        scrollbarArrowColor = value;
    }

    public String getACWClientPath() {
        return acwClientPath;
    }

    public void setACWClientPath(String value) {
        acwClientPath = value;
        acwClientPathCopy = value;
        acwClientPathFallback = value;
    }

    public String getACWLanguageFileUrl() {
        return (String) get_ViewState().get("_langUrl");

    }


    public void setACWLanguageFileUrl(String value) {
        get_ViewState().set("_langUrl", value);

    }


    public int getCurrentPageIndex() {
        return currentPage;
    }


    public void setCurrentPageIndex(int value) {
        currentPage = value;
        if (currentPage < 0) currentPage = 0;
    }

    int currentPage;

    private ArrayList modifiedCells;

    public ArrayList getModifiedCells() {
        if (modifiedCells == null) {
            modifiedCells = new ArrayList();
        }

        return modifiedCells;
    }

    public boolean getEnableAsync() {
        return (displayFlags.get(1073741824));
    }

    public void setEnableAsync(boolean value) {
        displayFlags.set(1073741824, value);
    }

    public boolean getNoScroll() {
        return displayFlags.get(524288);
    }

    public void setNoScroll(boolean value) {
        displayFlags.set(524288, value);
    }

    public boolean getNeedRenderGroupRows() {
        return behaviorFlags.get((32) / 2);
    }

    public void setNeedRenderGroupRows(boolean value) {
        behaviorFlags.set((32) / 2, value);
    }

    public int getMinColumn() {
        return freezeRow;
    }

    public void setMinColumn(int value) {
        freezeRow = value;
    }

    public int getMaxColumn() {
        return freezeColumn;
    }

    public void setMaxColumn(int value) {
        freezeColumn = value;
    }

    public int getMinRow() {
        return minRow;
    }

    public void setMinRow(int value) {
        minRow = value;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public void setMaxRow(int value) {
        maxRow = value;
    }


    public GridTableStyle getFrameTableStyle() {
        return tableStyle;
    }

    public void setFrameTableStyle(GridTableStyle value) {
        tableStyle = value;
    }

    public GridTableStyle getHeaderBarTableStyle() {
        return headerBarTableStyle;
    }

    public void setHeaderBarTableStyle(GridTableStyle value) {
        headerBarTableStyle = value;
    }

    public GridTableStyle getViewTableStyle() {
        return bottomBorderTableStyle;
    }

    public void setViewTableStyle(GridTableStyle value) {
        bottomBorderTableStyle = value;
    }

    public GridTableStyle getBottomTableStyle() {
        return bottomStyle;
    }

    public void setBottomTableStyle(GridTableStyle value) {
        bottomStyle = value;
    }

    public boolean getShowTabBar() {
        return (displayFlags.get(1024));
    }

    public void setShowTabBar(boolean value) {
        displayFlags.set(1024, value);
    }

    public boolean getEnableMetalLightEffect() {
        return (displayFlags.get(131072));
    }

    public void setEnableMetalLightEffect(boolean value) {
        displayFlags.set(131072, value);
    }

    int browserIndex = 0;

    public int getPresetStyle() {
        return browserIndex;
    }

    public void setPresetStyle(int value) {
        browserIndex = value;
        if (initialized) {
            GridWebHelper.loadViewerStyleTemplate(this);
        }


    }

    boolean initialized = false;


    public boolean getShowHeaderBar() {
        return (displayFlags.get(1024 / 2));
    }

    public void setShowHeaderBar(boolean value) {
        displayFlags.set(1024 / 2, value);
    }

    private GridTableItemStyle defaultItemStyle = new GridTableItemStyle();

    public GridTableItemStyle getHeaderBarStyle() {
        return defaultItemStyle;
    }

    public void setHeaderBarStyle(GridTableItemStyle value) {
        defaultItemStyle = value;
    }

    @Override
    public Unit getWidth() {
        return super.get_Width();
    }


    @Override
    public void setWidth(Unit value) {
        super.set_Width(value);
    }


    @Override
    public Unit getHeight() {
        return super.get_Height();
    }

    @Override
    public void setHeight(Unit value) {
        super.set_Height(value);
    }


    public Unit getHeaderBarWidth() {
        return headerBarWidth;
    }

    public void setHeaderBarWidth(Unit value) {
        headerBarWidth = value;
    }

    public Unit getHeaderBarHeight() {
        return headerBarHeight;
    }

    public void setHeaderBarHeight(Unit value) {
        headerBarHeight = value;
    }

    BitFlags displayFlags = new BitFlags(865599227);

    BitFlags behaviorFlags = new BitFlags(539);


    public boolean getXhtmlMode() {
        return displayFlags.get(8388608);
    }

    public void setXhtmlMode(boolean value) {
        displayFlags.set(8388608, value);

    }

    private float defaultFontHeight;

    float getDefaultFontHeight() {
        if (defaultFontHeight == 0) {
            defaultFontHeight = FontMeasurer.measure(
                    new TextFont(getDefaultFontName(), (float) getDefaultFontSize().get_Unit().getValue()));
        }
        return defaultFontHeight;
    }


    public boolean getShowBottomBar() {
        return (displayFlags.get(262144));
    }

    public void setShowBottomBar(boolean value) {
        displayFlags.set(262144, value);
    }

    public boolean getShowCommandBarAtTop() {
        return (displayFlags.get(4194304));
    }

    public void setShowCommandBarAtTop(boolean value) {
        displayFlags.set(4194304, value);
    }


    public boolean getNoHScroll() {

        return (displayFlags.get(67108864));
    }

    public void setNoHScroll(boolean value) {
        displayFlags.set(67108864, value);
    }


    public boolean getEnableAJAX() {
        return (displayFlags.get(33554432));
    }

    public void setEnableAJAX(boolean value) {
        displayFlags.set(33554432, value);
    }

    public boolean getDisplayCellTip() {

        return (displayFlags.get(1048576));
    }

    public void setDisplayCellTip(boolean value) {
        displayFlags.set(1048576, value);
    }


}
