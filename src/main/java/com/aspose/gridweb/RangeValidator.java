package com.aspose.gridweb;

/**
 * Checks a span of rows given by its first and last row.
 */
public final class RangeValidator {
    private RangeValidator() {
    }

    public static void checkRows(int firstRow, int lastRow) {
        RangeChecker.checkRow(firstRow);
        RangeChecker.checkRow(lastRow);
        // Equal rows are a span of one row; only a reversed span is rejected.
        if (lastRow < firstRow) {
            throw new CellOperationException(6, "The last row is before the first.");
        }
    }
}
