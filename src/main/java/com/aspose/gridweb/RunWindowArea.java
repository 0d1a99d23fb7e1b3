package com.aspose.gridweb;

/**
 * A window of an area of the lookup index (rowCount x colCount) whose cells in the given runs of positions (starts,
 * exclusive ends) hold the value and the others the fill value.
 */
public class RunWindowArea extends LookupArea {
    public RunWindowArea(LookupValue fill, LookupValue value, int type, int[] starts, int[] ends, int rowCount, int colCount, int firstRow,
            int firstCol, int rows, int cols, int cacheRow, int cacheColumn, boolean transposed) {
        // A transposed window swaps its shape: a window of 3 rows and 5 columns becomes an area of
        // 5 rows and 3 columns.
        super(fill, type, transposed ? cols : rows, transposed ? rows : cols);
        setEntries(window(runs(starts, ends), colCount, firstRow, firstCol, rows, cols), value);
    }
}
