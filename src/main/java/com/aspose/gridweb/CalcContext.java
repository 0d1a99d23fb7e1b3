package com.aspose.gridweb;

/**
 * A what-if (data) table of a sheet: its range (the result cells), the cell before its first row and column that
 * its header row and column meet at (sheet: its row, index: its column, as the evaluator names them), whether one
 * formula fills it (two inputs), and its input cells (the row input as primary, the column input as secondary;
 * row and column, index -1 when there is none).
 */
public class CalcContext {
    /** The number of cells of a row of the table, as slots of values. */
    static final class Layout {
        private final int maxIndex;

        Layout(int maxIndex) {
            this.maxIndex = maxIndex;
        }

        int getMaxIndex() {
            return maxIndex;
        }
    }

    CellRange range;
    int baseSheet;
    int baseIndex;
    boolean singleFormula;
    int primarySheet;
    int primaryIndex = -1;
    int secondarySheet;
    int secondaryIndex = -1;

    /**
     * A table as a file defines it: its range, two inputs or one (then rowInput tells whether it is the row input),
     * the first input cell (the row input of a two-input table) and the second (its column input).
     */
    CalcContext(CellRange range, boolean twoInputs, boolean rowInput, int row1, int column1, int row2, int column2) {
        this.range = range;
        baseSheet = range.startRow - 1;
        baseIndex = range.startColumn - 1;
        singleFormula = twoInputs;
        if (twoInputs || rowInput) {
            primarySheet = row1;
            primaryIndex = column1;
        }
        if (twoInputs || !rowInput) {
            secondarySheet = twoInputs ? row2 : row1;
            secondaryIndex = twoInputs ? column2 : column1;
        }
    }

    /** The slots of a row of the table: its header column's cell, then its cells, by column from the header on. */
    Layout getLayout() {
        return new Layout(range.getColumnCount());
    }
}
