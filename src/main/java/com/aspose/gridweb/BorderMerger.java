package com.aspose.gridweb;

/**
 * Moves the formula tokens written for one cell so that they hold for another: a table's calculated column
 * formula, kept as written for the column's first data row, copied down to a row of the column.
 */
public final class BorderMerger {
    private BorderMerger() {
    }

    /**
     * Moves the relative references of the tokens from the source cell to the cell at row and column (the deltas
     * are row - sourceRow and column - sourceColumn); 3-D references move when they point at sheetIndex of
     * bookIndex (-1: any).
     */
    static void shift(FontTable book, int row, int rowDelta, int sourceRow, int column, int columnDelta,
            int sourceColumn, byte[] tokens, int sheetIndex, int bookIndex) {
        FormulaShifter.shift(book.getSheet(0), true, 0, rowDelta, 0, 0, 0, columnDelta, 0, 0, sheetIndex, bookIndex,
                tokens);
    }
}
