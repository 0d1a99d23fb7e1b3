package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import java.util.ArrayList;

/**
 * A worksheet of a workbook: its cells, view (zoom, panes, selection, gridlines), protection, page setup,
 * outline, comments, hyperlinks, validations, filters, shapes and tables. The grid worksheet API
 * (GridWorksheet) calls it as its sheet model.
 */
public class Worksheet extends WorksheetData {
    /** Sheet types: a worksheet, a chart sheet. */
    static final int TYPE_WORKSHEET = 1;
    static final int TYPE_CHART = 2;

    final FontTable workbook;
    final FontTable book;
    final FontTable owner;
    final FontTable fontTable;
    final FontTable fonts;
    int index;
    private String name;
    String codeName;
    private int type = TYPE_WORKSHEET;
    private boolean visible = true;
    private boolean selected;
    Color tabColor = Color.getEmpty();
    private int zoom = 100;
    private boolean displayZeros = true;
    private boolean rightToLeft;
    private boolean outlineShown = true;
    private boolean gridlinesVisible = true;
    private int firstVisibleRow;
    private int firstVisibleColumn;
    private int[] freezedPanes;
    private int activeRow;
    private int activeColumn;
    private byte[] backgroundImage;

    /** The sheet's cells (the same data as getCells()). */
    final SheetCellData cells;
    final DirtyFlags dirtyFlags = new DirtyFlags();
    final DirtyFlags flags = dirtyFlags;
    /** The flags under the name the cell moves use to keep the conditional-format regions in step. */
    final DirtyFlags layoutTracker = dirtyFlags;
    final PageBreakList protection = new PageBreakList();
    private final PaneSelection selection = new PaneSelection(0);
    private final ScrollState scrollState = new ScrollState();
    private final CellReferenceList commentCollection = new CellReferenceList.Notes(this);
    private final SheetTables sheetTables = new SheetTables(this);
    private final HorizontalBreakList horizontalBreaks = new HorizontalBreakList();
    private final MergedRangeList verticalBreaks = new MergedRangeList();
    private final CellCommentList cellComments = new CellCommentList();
    final WorksheetList names = new WorksheetList();
    final ArrayList<WorksheetItem> items = new ArrayList<>();
    RowCollection rowBlocks;
    TableCollection tables;
    final ArrayList<ArrowShape> customViews = new ArrayList<>();
    final ArrayList<BlockShape> views = new ArrayList<>();
    private BlockShape view;
    private final CondFormat.Collection conditionalFormats;
    private final HelpTextCollection helpTexts = new HelpTextCollection();
    private int sheetId;
    private AutoFilterTarget autoFilter;
    private ShapeCollection shapes;
    /** The shapes, form controls, objects and object groups of the sheet (null until it has any). */
    ShapeCollection shapeList;
    ShapeCollection controls;
    ShapeCollection objects;
    ShapeCollection objectGroups;
    /** The drawing layer of the sheet as read from its file (null until it has one). */
    DrawingCollection drawingObjects;
    private final ArrayList<Picture> pictures = new ArrayList<>();
    private final EmbeddedContents embeddedContents = new EmbeddedContents(this);
    private final ArrayList<Object> tabNodes = new ArrayList<>();
    private final ArrayList<Object> listNodes = new ArrayList<>();
    private final ArrayList<Object> shapeGroups = new ArrayList<>();
    private final ArrayList<ItemList> rangeItems = new ArrayList<>();
    private final OutlineSpec outline = new OutlineSpec();
    private final SheetImage background = new SheetImage();
    final SheetEvents events = new SheetEvents(this);
    private PivotWorkbook pivotTables;
    private final RangeList areaList = new RangeList();

    public Worksheet(FontTable workbook, String name) {
        this.workbook = workbook;
        this.book = workbook;
        this.owner = workbook;
        this.fontTable = workbook;
        this.fonts = workbook;
        this.name = name;
        this.sheetId = workbook.getCount() + 1;
        this.conditionalFormats = new CondFormat.Collection(this);
        this.cells = new SheetCells(this);
        this.cells.getDataValidations().sheet = this;
    }

    public FontTable getParent() {
        return workbook;
    }

    public FontTable getWorkbook() {
        return workbook;
    }

    public SpreadsheetDocument getDocument() {
        return workbook.getWorkbook();
    }

    public WorkbookOptions getSettings() {
        return workbook.getSettings();
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /** Renames the sheet; names are unique in a workbook, ignoring case, and at most 31 characters. */
    public void setName(String value) {
        if (value == null || value.isEmpty() || value.length() > 31) {
            throw new CellOperationException(6, "A sheet name must have 1 to 31 characters.");
        }
        Worksheet other = workbook.getByName(value);
        if (other != null && other != this) {
            throw new CellOperationException(6, "The workbook already has a sheet named " + value + ".");
        }
        name = value;
    }

    public String getCodeName() {
        return codeName;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public Color getTabColor() {
        return tabColor;
    }

    public void setTabColor(Color value) {
        tabColor = value == null ? Color.getEmpty() : value;
    }

    public int getZoom() {
        return zoom;
    }

    /** Sets the zoom in percent (10 to 400). */
    public void setZoom(int value) {
        if (value < 10 || value > 400) {
            throw new CellOperationException(6, "Zoom must be between 10 and 400.");
        }
        zoom = value;
    }

    /** Whether sizes in pixels are doubled for the sheet (shown at twice the normal size or more). */
    public boolean isDoubleScale() {
        return zoom >= 200;
    }

    public boolean getDisplayZeros() {
        return displayZeros;
    }

    public void setDisplayZeros(boolean value) {
        displayZeros = value;
    }

    public boolean getDisplayRightToLeft() {
        return rightToLeft;
    }

    public void setDisplayRightToLeft(boolean value) {
        rightToLeft = value;
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public boolean isGridlinesVisible() {
        return gridlinesVisible;
    }

    public void setGridlinesVisible(boolean value) {
        gridlinesVisible = value;
    }

    public boolean getOutlineShown() {
        return outlineShown;
    }

    public void setOutlineShown(boolean value) {
        outlineShown = value;
    }

    public void setOutlineSymbolsVisible(boolean value) {
        outlineShown = value;
    }

    public int getFirstVisibleRow() {
        return firstVisibleRow;
    }

    public void setFirstVisibleRow(int value) {
        firstVisibleRow = Math.max(0, value);
    }

    public int getFirstVisibleColumn() {
        return firstVisibleColumn;
    }

    public void setFirstVisibleColumn(int value) {
        firstVisibleColumn = Math.max(0, value);
    }

    /** Freezes the panes: rows above and columns left of a cell stay, with the frozen row and column counts. */
    public void freezePanes(int row, int column, int freezedRows, int freezedColumns) {
        if (row < 0 || column < 0 || freezedRows < 0 || freezedColumns < 0) {
            throw new CellOperationException(6, "Invalid freeze position.");
        }
        freezedPanes = new int[] {row, column, freezedRows, freezedColumns};
        firstVisibleRow = Math.max(0, row - freezedRows);
        firstVisibleColumn = Math.max(0, column - freezedColumns);
    }

    public void freezePanes(String cellName, int freezedRows, int freezedColumns) {
        int[] rc = cellIndex(cellName);
        freezePanes(rc[0], rc[1], freezedRows, freezedColumns);
    }

    public void unFreezePanes() {
        freezedPanes = null;
    }

    /** The frozen position and counts (row, column, rows, columns), or null when the panes are not frozen. */
    public int[] getFreezedPanes() {
        return freezedPanes == null ? null : freezedPanes.clone();
    }

    /** Freezes the panes at the active cell, or unfreezes them. */
    public void setFreezePanes(boolean value) {
        if (value) {
            freezePanes(activeRow, activeColumn, activeRow, activeColumn);
        } else {
            unFreezePanes();
        }
    }

    /** The row and column of a cell name in A1 notation. */
    private static int[] cellIndex(String cellName) {
        try {
            return CellNameUtil.cellNameToIndex(cellName);
        } catch (IllegalArgumentException e) {
            throw new CellOperationException(6, "Invalid cell name: " + cellName);
        }
    }

    /** The active cell's name (A1 notation). */
    public String getActiveCell() {
        return CellNameUtil.cellIndexToName(activeRow, activeColumn);
    }

    public void setActiveCell(String cellName) {
        int[] rc = cellIndex(cellName);
        activeRow = rc[0];
        activeColumn = rc[1];
        selection.setActiveRow(activeRow);
        selection.setActiveColumn(activeColumn);
    }

    public boolean hasSelection() {
        return selection.hasRange();
    }

    public PaneSelection getSelectionInfo() {
        return selection;
    }

    public ScrollState getScrollState() {
        return scrollState;
    }

    public boolean isProtected() {
        return protection.isProtected();
    }

    /** Protects the sheet (the type tells what is protected: 0 all). */
    public void protect(int type) {
        protection.setProtectionType(type);
    }

    public void unprotect() {
        protection.setProtectionType(-1);
    }

    public PageBreakList getProtection() {
        return protection;
    }

    public byte[] getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(byte[] value) {
        backgroundImage = value;
    }

    /** Moves the sheet to another position in the workbook. */
    public void moveTo(int position) {
        workbook.moveSheet(this, position);
    }

    public SheetCellData getCells() {
        return cells;
    }

    public SheetCellData getData() {
        return cells;
    }

    public SheetCellData getSheetData() {
        return cells;
    }

    public PrintSettings getPageSetup() {
        return cells.getPageSetup();
    }

    public HyperlinkList getHyperlinks() {
        return cells.getHyperlinks();
    }

    public DataValidationList getValidations() {
        return cells.getDataValidations();
    }

    /** The data validations, under the name the table columns and the record writer use. */
    public DataValidationList getAreas() {
        return cells.getDataValidations();
    }

    public CellReferenceList getComments() {
        return commentCollection;
    }

    public void clearComments() {
        cellComments.clear();
    }

    /** The tables (list objects) of the sheet. */
    public SheetTables getSheetTables() {
        return sheetTables;
    }

    /** The tables (list objects) of the sheet, or null when it has none. */
    public SheetTables getSheetTablesOrNull() {
        return sheetTables.getCount() == 0 ? null : sheetTables;
    }

    public HorizontalBreakList getHorizontalBreaks() {
        return horizontalBreaks;
    }

    public MergedRangeList getVerticalBreaks() {
        return verticalBreaks;
    }

    public HorizontalBreakList getBreaks() {
        return horizontalBreaks;
    }

    public boolean hasBreaks() {
        return horizontalBreaks.getCount() > 0;
    }

    public CellCommentList getCellComments() {
        return cellComments;
    }

    public TableCollection getTables() {
        if (tables == null) {
            tables = new TableCollection(sheetTables);
        }
        return tables;
    }

    public ArrayList<ArrowShape> getCustomViews() {
        return customViews;
    }

    /** The sheet's window view (panes, top row, left column). */
    public BlockShape getView() {
        if (view == null) {
            view = new BlockShape(this);
        }
        return view;
    }

    public CondFormat.Collection getConditionalFormats() {
        return conditionalFormats;
    }

    /** The charts of the sheet (a chart sheet has one): the renderers of its chart contents. */
    SheetContext.Items<GroupRenderer> getCharts() {
        return ((SheetContext) this).getGroupRenderers();
    }

    /** The range of the sheet's cells that hold data or formatting, or null when it has none. */
    ExternalBook getDataRegion() {
        return cells.getUsedRange();
    }

    /** What moves the formulas the sheet keeps outside its cells (its conditional formats' rules) when cells move. */
    CondFormat.Collection getFormulaUpdater() {
        return conditionalFormats;
    }

    public HelpTextCollection getHelpTexts() {
        return helpTexts;
    }

    /** The workbook's styles, by index. */
    public StyleTable getStyleList() {
        return workbook.getStyles();
    }

    public StyleTable getStyleFactory() {
        return workbook.getStyles();
    }

    /** The sheet as its loaders and collections take it: every sheet of a workbook is made as a SheetContext. */
    SheetContext context() {
        return (SheetContext) this;
    }

    /** The id of the sheet in its workbook (kept when sheets move). */
    public int getSheetId() {
        return sheetId;
    }

    /** The grid limits of the workbook's file format. */
    public GridLimits getLimits() {
        return getDocument().isLargeGrid() ? new GridLimits(1048575, 16383) : new GridLimits(65535, 255);
    }

    public GridLimits getFormat() {
        return getLimits();
    }

    public OutlineSpec getOutline() {
        return outline;
    }

    public SheetImage getBackground() {
        return background;
    }

    public AutoFilterTarget getAutoFilter() {
        if (autoFilter == null) {
            autoFilter = new AutoFilterTarget(context(), null);
        }
        return autoFilter;
    }

    public AutoFilterTarget getFilter() {
        return getAutoFilter();
    }

    public boolean hasAutoFilter() {
        return autoFilter != null && !autoFilter.getRange().isInvalid();
    }

    public boolean isFilterEnabled() {
        return hasAutoFilter();
    }

    /** Removes the filter; the rows it hid are shown again. */
    public void removeAutoFilter() {
        if (autoFilter != null) {
            autoFilter.getFilterColumns().clear();
            autoFilter.refresh();
        }
        autoFilter = null;
    }

    public CondFormat.Collection getFormatRegions() {
        return conditionalFormats;
    }

    public CondFormat.Collection getAreaRules() {
        return conditionalFormats;
    }

    /** The hyperlinks and other cell references that move with the cells. */
    public HyperlinkList getReferences() {
        return cells.getHyperlinks();
    }

    /** The ranges of the sheet that move with its rows besides the named ranges of its cells. */
    public RangeList getAreaList() {
        return areaList;
    }

    public ShapeCollection getShapes() {
        if (shapes == null) {
            if (workbook.drawingGroup == null) {
                workbook.drawingGroup = new DrawingGroup();
            }
            shapes = new ShapeCollection(workbook, context(), workbook.getDrawingGroup(), this, 0);
            shapeList = shapes;
        }
        return shapes;
    }

    /** The shapes, or null when the sheet has none yet. */
    public ShapeCollection getShapesOrNull() {
        return shapes;
    }

    public ShapeCollection getExistingShapes() {
        return shapes;
    }

    public DrawingCollection getDrawingLayer() {
        return drawingObjects;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }

    public EmbeddedContents getEmbeddedContents() {
        return embeddedContents;
    }

    public ArrayList<Object> getTabNodes() {
        return tabNodes;
    }

    public ArrayList<Object> getListNodes() {
        return listNodes;
    }

    public ArrayList<Object> getShapeGroups() {
        return shapeGroups;
    }

    /** The object records (pivot tables) of the sheet: those of its pivot tables. */
    public ItemCollection<SheetPivotTable> getObjects() {
        return getPivotTables().tables;
    }

    /** The conditional formats, under the name the style merger and the tables read them. */
    public ItemCollection<? extends RowRecord> getRowRecords() {
        return conditionalFormats;
    }

    public ArrayList<ItemList> getRangeItems() {
        return rangeItems;
    }

    public PivotWorkbook getPivotTables() {
        if (pivotTables == null) {
            pivotTables = new PivotWorkbook(workbook);
        }
        return pivotTables;
    }


    /** Computes a formula given as text ("=A1+1") on the sheet; an error comes back as its text (#DIV/0!). */
    public Object calculateFormula(String formula) {
        FormulaParser parser = new FormulaParser(this, 1, false);
        byte[] tokens = parser.parse(formula.startsWith("=") ? formula.substring(1) : formula);
        if (tokens == null) {
            throw new CellOperationException(6, parser.getError());
        }
        ChartContext context = new ChartContext(this, 1, new StyleOptions());
        Object value = Formula.valueOf(new FormulaTokenBytes(tokens, 4).compute(context), context);
        return value instanceof Byte ? RowCell.errorText((Byte) value) : value;
    }

    public Object evaluate(String formula) {
        return calculateFormula(formula);
    }

    /** The print titles of the sheet (its built-in Print_Titles name; an empty name when it has none). */
    public DefinedName getPrintTitles() {
        SheetCollection names = workbook.getNames();
        int i = names.find("Print_Titles", index, false);
        return i < 0 ? new DefinedName(workbook) : names.get(i);
    }

    /** Reads the sheet's cells again after an edit (caches and row layout). */
    public void refresh() {
        cells.clearCache();
        cells.getCellCollection().rowFactory.reset();
        cells.getCellCollection().initDefaultLayout();
    }

    /** Copies another sheet's cells and settings into this one. */
    public void copy(Worksheet source) throws Exception {
        cells.copyFrom(source.cells, new CopyOptions(2, source, this));
        zoom = source.zoom;
        displayZeros = source.displayZeros;
        rightToLeft = source.rightToLeft;
        outlineShown = source.outlineShown;
        gridlinesVisible = source.gridlinesVisible;
        tabColor = source.tabColor;
        freezedPanes = source.freezedPanes == null ? null : source.freezedPanes.clone();
        firstVisibleRow = source.firstVisibleRow;
        firstVisibleColumn = source.firstVisibleColumn;
        backgroundImage = source.backgroundImage;
    }

    public void autoFitRow(int rowIndex) throws Exception {
        autoFitRow(rowIndex, rowIndex, 0, lastColumn());
    }

    public void autoFitRow(int rowIndex, int firstColumn, int lastColumn) throws Exception {
        autoFitRow(rowIndex, rowIndex, firstColumn, lastColumn);
    }

    /** Sets the heights of rows to fit the text of their cells in the given columns. */
    public void autoFitRow(int startRow, int endRow, int startColumn, int endColumn) throws Exception {
        RowRenderer.render(cells, startRow, endRow, startColumn, endColumn, new FitOptions());
    }

    public void autoFitRows() throws Exception {
        autoFitRows(false);
    }

    /** Fits all rows; with onlyAuto, only rows without a height of their own. */
    public void autoFitRows(boolean onlyAuto) throws Exception {
        int last = cells.getMaxRowIndex();
        if (!onlyAuto) {
            autoFitRows(0, last);
            return;
        }
        for (int r = 0; r <= last; r++) {
            int position = cells.getCellGrid().indexOf(r);
            if (position < 0 || (cells.getCellGrid().getAttributes(position, 0) & CellAddress.CUSTOM_HEIGHT) == 0) {
                autoFitRow(r);
            }
        }
    }

    public void autoFitRows(int startRow, int endRow) throws Exception {
        if (endRow >= startRow) {
            autoFitRow(startRow, endRow, 0, lastColumn());
        }
    }

    private int lastColumn() {
        return Math.max(0, cells.getLastColumnIndex());
    }

    public void autoFitColumn(int columnIndex) throws Exception {
        autoFitColumn(columnIndex, 0, cells.getMaxRowIndex());
    }

    /** Sets the width of a column to fit the widest shown text of its cells in the rows given. */
    public void autoFitColumn(int columnIndex, int firstRow, int lastRow) throws Exception {
        new AutoFitCalculator().autoFitRange(cells, firstRow, lastRow, columnIndex, columnIndex, null);
    }

    private ContextFactory chartContext;

    /** The formula contexts of the sheet's conditional formats. */
    ContextFactory getChartContext() {
        if (chartContext == null) {
            chartContext = new ContextFactory(this);
        }
        return chartContext;
    }

    /** The embedded contents (charts and groups) of a sheet, which copies of rows take along with their cells. */
    public static final class EmbeddedContents extends ArrayList<EmbeddedContent> {
        private final Worksheet owner;

        EmbeddedContents(Worksheet owner) {
            this.owner = owner;
        }

        /** Copies the contents of a list anchored in count rows from a source row to the same place from a target row. */
        public void copyRange(ArrayList<EmbeddedContent> source, int sourceRow, int targetRow, int count) throws Exception {
            for (EmbeddedContent content : new ArrayList<>(source)) {
                DrawingObject shape = content.getShape();
                int row = shape.getUpperLeftRow();
                if (row >= sourceRow && row < sourceRow + count) {
                    EmbeddedContent copy = new EmbeddedContent(owner instanceof SheetContext ? (SheetContext) owner : null);
                    copy.copyFrom(content, null);
                    copy.getShape().setPlacement(targetRow + row - sourceRow, shape.top, shape.getUpperLeftColumn(),
                            shape.left, shape.getHeight(), shape.getWidth());
                    add(copy);
                }
            }
        }
    }
}
