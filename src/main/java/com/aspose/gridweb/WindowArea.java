package com.aspose.gridweb;

/**
 * A window of an area of the lookup index (rowCount x colCount) whose cells at the given positions hold the value
 * and the others the fill value.
 */
public class WindowArea extends LookupArea {
    public WindowArea(LookupValue fill, LookupValue value, int type, int[] ids, int rowCount, int colCount, int firstRow, int firstCol,
            int rows, int cols, int cacheRow, int cacheColumn, boolean transposed) {
        // A transposed window swaps its dimensions, so 3 rows by 5 columns becomes a 5 x 3 area.
        super(fill, type, transposed ? cols : rows, transposed ? rows : cols);
        // The window is taken from the untransposed rows and columns. Every cell not listed keeps
        // the fill value.
        setEntries(window(ids, colCount, firstRow, firstCol, rows, cols), value);
    }
}
