package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;

/**
 * Checks row and column indexes and ranges against the sheet grid (1048576 rows, 16384 columns).
 */
public final class RangeChecker {
    /**
     * Zero-based inclusive maximums: 1048576 rows are 0..1048575, and 16384 columns are 0..16383.
     */
    static final int MAX_ROW = 1048575;
    static final int MAX_COLUMN = 16383;

    private RangeChecker() {
    }

    public static void checkRow(int row) {
        if (row < 0 || row > MAX_ROW) {
            // Every failed check in this class uses error code 6.
            throw new CellOperationException(6, "Invalid row index: " + row);
        }
    }

    public static void checkColumn(int column) {
        if (column < 0 || column > MAX_COLUMN) {
            throw new CellOperationException(6, "Invalid column index: " + column);
        }
    }

    public static void checkCell(int row, int column) {
        checkRow(row);
        checkColumn(column);
    }

    public static void checkRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        checkCell(firstRow, firstColumn);
        checkCell(lastRow, lastColumn);
        // Both corners are checked first. A single-cell range, with first equal to last, passes.
        if (lastRow < firstRow || lastColumn < firstColumn) {
            throw new CellOperationException(6, "Invalid range: the last row or column is before the first.");
        }
    }

    /** Whether a text is a cell name in A1 notation (letters, then a row number), within the grid. */
    public static boolean isCellName(String text) {
        if (text == null) {
            return false;
        }
        try {
            // Only IllegalArgumentException means the text is not a cell name; other exceptions
            // propagate.
            CellNameUtil.cellNameToIndex(text);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
