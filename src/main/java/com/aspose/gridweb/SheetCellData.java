package com.aspose.gridweb;

/**
 * The cells of a sheet as the renderers and the auto-fit read them: the sheet's {@link SheetData}, with the
 * row and column sizes they ask for. Cells, WorksheetState and HtmlSheetCells are the same data under the names
 * other callers use, so Worksheet.getCells() returns this one type to all of them.
 */
public class SheetCellData extends HtmlSheetCells {
    /** The conditional-format values of the sheet (computed results kept by rule). */
    final BinaryValueStore conditions;
    /** The stored values of the cells (the value store the cells' keys point into). */
    final BinaryValueStore items;
    /** The column store, which the binary sheet reader hands its merged ranges to (RowInfoList.add merges them). */
    final RowInfoList rangeList;
    /** The what-if (data) tables of the sheet, whose cells hold a ptgTbl formula to the table's first cell. */
    final java.util.ArrayList<CalcContext> dataTables = new java.util.ArrayList<>();
    /**
     * Kept here, while the row outline level lives on the cell collection.
     */
    private byte columnOutlineLevel;

    SheetCellData(Worksheet sheet) {
        super(sheet);
        conditions = new BinaryValueStore(sheet);
        // The same store as the inherited dependencies, not a separate copy.
        items = dependencies;
        rangeList = getColumnStore();
    }

    /** Sets the default row height in twips, as read from the sheet's DEFAULTROWHEIGHT record. */
    public void setDefaultRowHeight(int twips) {
        setRowHeightRaw(twips);
    }

    /** Sets the highest outline level of the rows (GUTS record). */
    public void setRowOutlineLevel(byte level) {
        getCellCollection().maxLevel = level;
    }

    /** The highest outline level of the rows and of the columns. */
    byte getRowOutlineLevel() {
        return getCellCollection().maxLevel;
    }

    byte getColumnOutlineLevel() {
        return columnOutlineLevel;
    }

    public void setColumnOutlineLevel(byte level) {
        columnOutlineLevel = level;
    }

    /** Groups the rows first to last one outline level deeper, hiding them (collapsed) if asked. */
    public void groupRows(int first, int last, boolean hidden) {
        getCellCollection().setOutline(first, last, hidden);
        // Grouping can hide rows, so cached row layout is dropped to be rebuilt.
        clearCache();
    }

    /** Takes the rows first to last one outline level out. */
    public void ungroupRows(int first, int last) {
        getCellCollection().ungroupRows(getCellGrid(), first, last, false);
        clearCache();
    }

    /**
     * Follows a text that overflows its column into the next ones: ar holds the first column after the text's
     * own, the width taken so far and the width still to place (pixels); on return the last column it reaches,
     * the width taken and what is left.
     */
    public void spanOverflow(int[] ar) {
        int column = ar[0];
        // Hidden columns add no width but are still stepped over. The walk stops at the last sheet
        // column even if width is left.
        while (ar[2] > 0 && column <= RangeChecker.MAX_COLUMN) {
            int w = isColumnHidden(column) ? 0 : getColumnWidthPixelsAt(column);
            ar[1] += w;
            ar[2] -= w;
            column++;
        }
        // This is the last column counted. For example, {3, 0, 100} with columns 3 and 4 at 64 px
        // gives {4, 128, -28}. A negative remainder is the overshoot, and a start with nothing to
        // place gives ar[0] - 1.
        ar[0] = column - 1;
    }

    /** The cell of a row and column, or null when there is none. */
    public CellItem getCell(int row, int column) {
        return (CellItem) getCellIfExists(row, column);
    }

    /** The cell of an A1 name such as "B3", made if missing. */
    public CellItem getCell(String name) {
        return (CellItem) getCellByName(name);
    }

    /** The cell of a row and column, made if missing (the sheet's cells are all CellItems). */
    @Override
    public CellItem getCellForWrite(int rowIndex, int column) {
        return (CellItem) super.getCellForWrite(rowIndex, column);
    }

    /** The row cache and layout of the sheet's rows. */
    public WorksheetCells getRowManager() {
        return getCellCollection();
    }

    /** The sheet's columns by column index (their widths, styles and flags). */
    public SheetColumns getColumns() {
        // A new view on each call, over the same column store.
        return new SheetColumns(getColumnStore());
    }

    public int getRowCount() {
        return getCellCollection().getRowCount();
    }

    /** The height of a row in points (0 when hidden). */
    public double getRowHeight(int row) {
        int index = getCellCollection().getRowHeightIndex(row);
        if (index < 0) {
            // A row with no stored height takes the sheet's default, or 0 when default rows are
            // hidden.
            return isDefaultRowHidden() ? 0 : getStandardHeight();
        }
        return CellAddress.isHidden(getCellGrid().getAttributes(index, 0)) ? 0
                : Row.getHeight(getCellGrid(), index) / 20.0;
    }

    public int getRowPixelHeight(int row) {
        return getRowHeight(row) == 0 ? 0 : getRowHeightPixels(row);
    }

    /** The width of a column in pixels, whether or not it is hidden. */
    public int getActualColumnWidth(int column) {
        return getColumnWidthPixelsAt(column);
    }

    /** The width of a column in pixels as shown (0 when hidden). */
    public int getColumnPixelWidth(int column) {
        return isColumnHidden(column) ? 0 : getColumnWidthPixelsAt(column);
    }

    /** The width of a column in points as shown (0 when hidden). */
    public int getColumnWidth(int column) {
        // The shown pixel width converted to points and rounded to a whole number.
        return (int) Math.round(Units.toPoints(getColumnPixelWidth(column), Units.getDpi()));
    }

    /** Puts back the column index the page renderer swapped in for its pages. */
    public void restoreColumns() {
        initCellCache();
    }

    /** Puts back the default styles the page renderer swapped in for its pages. */
    public void restoreDefaultStyles() {
        initRowCache();
    }

    /** Gives a sheet without rows a cell table sized for the rows a reader is about to add. */
    void ensureCapacity(int capacity, int rowsPerPage, int pages) {
        // Only an empty sheet is resized. A sheet that already has rows is left as is.
        if (getCellCollection().getRowCount() == 0) {
            initGrid(capacity, rowsPerPage, pages);
        }
    }

    /** The value store of the sheet: the stored values, and the cells' values by row and column. */
    public BinaryValueStore getValueStore() {
        return items;
    }
}
