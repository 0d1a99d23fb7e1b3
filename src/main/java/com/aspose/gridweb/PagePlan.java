package com.aspose.gridweb;

/**
 * The plan of a rendered page: the sheet (by index), the print area it comes from (-1 when the sheet has none),
 * the rows and columns it shows and the scale they are drawn at.
 */
public class PagePlan {
    public final int sheetIndex;
    public final int partIndex;
    public final int firstRow;
    public final int lastRow;
    public final int firstColumn;
    public final int lastColumn;
    public final double scale;

    public PagePlan(int sheetIndex, int partIndex, int firstRow, int lastRow, int firstColumn, int lastColumn, double scale) {
        this.sheetIndex = sheetIndex;
        this.partIndex = partIndex;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
        this.scale = scale;
    }
}
