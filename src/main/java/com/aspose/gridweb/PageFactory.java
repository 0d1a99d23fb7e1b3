package com.aspose.gridweb;

/**
 * The row cache of a sheet: finds rows and cells by index, and walks the rows of a range.
 */
public abstract class PageFactory {
    final SheetData sheet;
    final WorksheetCells cells;

    PageFactory(SheetData sheet, WorksheetCells cells) {
        this.sheet = sheet;
        this.cells = cells;
    }

    /** Whether rows are handed out from the cache (new Row views should not be made around it). */
    public abstract boolean isActive();

    public boolean isCacheMode() {
        return isActive();
    }

    /** The row at a position of the table. */
    Row rowAt(int position) {
        return cells.fetchRow(position, false);
    }

    /** The row of an index, or null when it has no record. */
    public Row getRow(int rowIndex) {
        int position = cells.cellTable.indexOf(rowIndex);
        return position < 0 ? null : rowAt(position);
    }

    public RowData getRowData(int rowIndex) {
        int position = cells.cellTable.indexOf(rowIndex);
        return position < 0 ? null : cells.cellTable.getRowData(position);
    }

    /** The cell of a row and column, or null when there is none. */
    public CellItem getCell(int rowIndex, int column) {
        Row row = getRow(rowIndex);
        return row == null ? null : row.findCell(column);
    }

    /** The index of the last row that has cells, or -1. */
    public int getLastRow() {
        CellTable table = cells.cellTable;
        IndexIterator rows = table.iterate(-1, -1, true);
        for (int p = rows.next(); p >= 0; p = rows.next()) {
            if (table.getRowData(p).getCount() > 0) {
                return table.getRowIndex(p);
            }
        }
        return -1;
    }

    /** The index of the last row that has a record, or -1. */
    public int getMaxRowIndex() {
        int last = cells.cellTable.neighbor(-1, true);
        return last < 0 ? -1 : cells.cellTable.getRowIndex(last);
    }

    private IndexIterator positions(int firstRow, int lastRow, boolean reverse) {
        return firstRow < 0 && lastRow < 0 ? cells.cellTable.iterate(-1, -1, reverse)
                : cells.cellTable.iterateRange(firstRow, lastRow, reverse);
    }

    /** A cursor over the rows whose indexes lie from first to last (-1: open). */
    public RowCursor cursor(int firstRow, int lastRow, boolean reverse) {
        return new RowCursor(this, positions(firstRow, lastRow, reverse));
    }

    public CellIterator iterate(int firstRow, int lastRow, boolean reverse) {
        return new CellIterator(this, positions(firstRow, lastRow, reverse));
    }
}
