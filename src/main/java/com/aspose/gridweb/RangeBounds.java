package com.aspose.gridweb;

/**
 * The first and last rows and columns of a range of a sheet that is drawn.
 */
public class RangeBounds {
    public int firstRow;
    public int firstColumn;
    public int lastRow;
    public int lastColumn;

    public RangeBounds(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }
}
