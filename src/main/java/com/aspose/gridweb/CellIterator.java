package com.aspose.gridweb;

/**
 * Walks the rows of a row cache for the renderers and the auto-fit: each step gives the row record and
 * its Row view.
 */
public class CellIterator {
    private final PageFactory cache;
    private final IndexIterator positions;
    private int position = -1;

    CellIterator(PageFactory cache, IndexIterator positions) {
        this.cache = cache;
        this.positions = positions;
    }

    /** Goes to the next row; false at the end. */
    public boolean advance() {
        // A null index iterator gives an empty walk; position -1 marks that there is no current
        // row.
        position = positions == null ? -1 : positions.next();
        return position >= 0;
    }

    /**
     * This moves to the next row itself, so calling both hasNext and advance for one step skips a
     * row.
     */
    public boolean hasNext() {
        return advance();
    }

    public CellTableRow getCurrentRow() {
        return cache.cells.cellTable.getRowData(position);
    }

    public CellTableRow getCurrent() {
        return getCurrentRow();
    }

    /** The Row view of the current row. */
    public Row getRowData() {
        return cache.rowAt(position);
    }
}
