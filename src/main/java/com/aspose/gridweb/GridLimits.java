package com.aspose.gridweb;

/**
 * The last row and column index of the sheets of a file format (1048575 and 16383 for xlsx, 65535 and 255 for xls).
 */
public class GridLimits {
    private final int maxRow;
    private final int maxColumn;

    public GridLimits(int maxRow, int maxColumn) {
        this.maxRow = maxRow;
        this.maxColumn = maxColumn;
    }

    public int getMaxRow() {
        return this.maxRow;
    }

    public int getMaxColumn() {
        return this.maxColumn;
    }

    /** Whether the limits are those of the large (xlsx) grid. */
    public boolean isLargeGrid() {
        return this.maxRow > 65535;
    }

    public boolean isExtended() {
        return this.isLargeGrid();
    }

    /** The limits are fixed by the file format and keep no used-range cache, so there is nothing to recompute. */
    public void invalidate() {
    }
}
