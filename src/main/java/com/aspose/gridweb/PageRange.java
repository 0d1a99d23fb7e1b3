package com.aspose.gridweb;

/**
 * A piece of a merged range as the HTML export splits it over row segments; the last piece of a split range
 * refers to the first one, which holds the value.
 */
public class PageRange {
    public final CellArea range;
    public PageRange first;

    public PageRange(CellArea range) {
        this.range = range;
    }

    /** Whether the cell is the top left cell of the whole merged range. */
    public boolean isFirstCell(int row, int column) {
        // A piece with no first is itself the first piece, so its own top left cell is the origin.
        CellArea origin = this.first != null ? this.first.range : this.range;
        return row == origin.firstRow && column == origin.firstColumn;
    }
}
