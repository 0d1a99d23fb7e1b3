package com.aspose.gridweb;

/**
 * An area of the lookup index where one cell (or a block from it) holds the value found and the others the fill
 * value.
 */
public class BlockArea extends LookupArea {
    public BlockArea(LookupValue value, LookupValue fill, int type, int rows, int cols, int row, int col) {
        this(value, fill, type, rows, cols, row, col, 0, 0, false, false, false);
    }

    /**
     * A block from (row, col) spanning extraRows and extraCols more cells, or to the last row or column when
     * flagged; transposed swaps its rows and columns.
     */
    public BlockArea(LookupValue value, LookupValue fill, int type, int rows, int cols, int row, int col, int extraRows, int extraCols,
            boolean toLastRow, boolean toLastColumn, boolean transposed) {
        super(fill, type, rows, cols);
        // Transposing swaps the start cell and the two extents.
        int r1 = transposed ? col : row;
        int c1 = transposed ? row : col;
        // The end is clipped to the last row, so a block of 3 extra rows from row 8 of 10 stops at
        // row 9.
        int r2 = toLastRow ? rows - 1 : Math.min(rows - 1, r1 + (transposed ? extraCols : extraRows));
        int c2 = toLastColumn ? cols - 1 : Math.min(cols - 1, c1 + (transposed ? extraRows : extraCols));
        java.util.ArrayList<Integer> cells = new java.util.ArrayList<>();
        // A negative start is clipped to 0.
        for (int r = Math.max(0, r1); r <= r2; r++) {
            for (int c = Math.max(0, c1); c <= c2; c++) {
                // Cells are numbered row by row, so with 4 columns cell (2, 1) is 9.
                cells.add(r * cols + c);
            }
        }
        setEntries(cells.stream().mapToInt(Integer::intValue).toArray(), value);
    }
}
