package com.aspose.gridweb;

/**
 * Walks the rows of a row cache: {@link #moveNext} goes to the next row, then its record and view can be read.
 */
public class RowCursor {
    private final PageFactory cache;
    private final IndexIterator positions;
    private int position = -1;

    RowCursor(PageFactory cache, IndexIterator positions) {
        this.cache = cache;
        this.positions = positions;
    }

    public boolean moveNext() {
        position = positions == null ? -1 : positions.next();
        return position >= 0;
    }

    public RowData getRowData() {
        return cache.cells.cellTable.getRowData(position);
    }

    public Row getRow() {
        return cache.rowAt(position);
    }
}
