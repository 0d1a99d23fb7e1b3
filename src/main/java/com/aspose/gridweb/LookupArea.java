package com.aspose.gridweb;

import java.util.Arrays;

/**
 * An area of values the lookup index gives (a lookup result, an array of matches): its rows and columns, the value
 * most cells hold (fillValue), and the cells that hold another value, iterated in position order (startIteration
 * starts, moveNext moves on, currentRow and currentColumn give the row and column, currentValue the value).
 */
public class LookupArea {
    protected int rows;
    protected int cols;
    protected LookupValue fill;
    /** The operand class bits of the area (15: any). */
    protected final int type;
    private int[] positions = new int[0];
    private LookupValue[] values;
    private LookupValue value;
    private int index = -1;
    private boolean finished;

    protected LookupArea(LookupValue fill, int type, int rows, int cols) {
        this.fill = fill;
        this.type = type;
        this.rows = rows;
        this.cols = cols;
    }

    /** Sets the cells (sorted positions row * columns + column) that hold the value. */
    protected final void setEntries(int[] cells, LookupValue cellValue) {
        // The array is kept as given. Positions must be sorted and below rows * cols. Clearing
        // values makes currentValue give this one value for every entry.
        positions = cells;
        value = cellValue;
        values = null;
    }

    /** Sets the cells (sorted positions) and the value of each. */
    protected final void setEntries(int[] cells, LookupValue[] cellValues) {
        // cellValues must line up with cells index by index.
        positions = cells;
        values = cellValues;
    }

    /** Ends the iteration (the caller took what it wanted). */
    void setFinished(boolean value) {
        finished = value;
    }

    /** The value of the current cell. */
    LookupValue currentValue() {
        return values == null ? value : values[index];
    }

    /** The value of the cells not iterated. */
    LookupValue fillValue() {
        return fill;
    }

    /** Starts the iteration. */
    void startIteration() {
        index = -1;
        finished = false;
    }

    int rowCount() {
        return rows;
    }

    int columnCount() {
        return cols;
    }

    int cellCount() {
        return rows * cols;
    }

    /** Moves to the next cell with another value; false at the end. */
    boolean moveNext() {
        // Once finished, index stops advancing and this stays false until startIteration.
        return !finished && ++index < positions.length;
    }

    int currentRow() {
        // Valid only after moveNext returned true. Position 7 in an area 3 columns wide is row 2,
        // column 1.
        return positions[index] / cols;
    }

    int currentColumn() {
        return positions[index] % cols;
    }

    /** The position of the current cell. */
    int currentPosition() {
        return positions[index];
    }

    boolean isSingleRow() {
        return rows == 1;
    }

    boolean isSingleColumn() {
        return cols == 1;
    }

    /** The number of cells with another value, -1 when all cells hold the fill value. */
    int entryCount() {
        // An empty position list gives -1, not 0.
        return positions.length == 0 ? -1 : positions.length;
    }

    /** The sorted positions in a window (firstRow, firstCol, rows x cols) of an area colCount wide. */
    static int[] window(int[] cells, int colCount, int firstRow, int firstCol, int rows, int cols) {
        int[] result = new int[cells.length];
        int count = 0;
        for (int cell : cells) {
            // For example, cell 7 of an area 3 wide is row 2, column 1; a 2 x 2 window at row 1,
            // column 0 makes it 1 * 2 + 1 = 3.
            int r = cell / colCount - firstRow;
            int c = cell % colCount - firstCol;
            if (r >= 0 && r < rows && c >= 0 && c < cols) {
                result[count++] = r * cols + c;
            }
        }
        int[] trimmed = Arrays.copyOf(result, count);
        // Sorted so the result meets the ordering setEntries needs, whatever order the cells came
        // in.
        Arrays.sort(trimmed);
        return trimmed;
    }

    /** The cells of runs (starts, exclusive ends) as positions. */
    static int[] runs(int[] starts, int[] ends) {
        int total = 0;
        for (int i = 0; i < starts.length; i++) {
            // A run whose end is not after its start adds no cells. For example, starts {0, 5} and
            // ends {2, 7} give {0, 1, 5, 6}.
            total += Math.max(0, ends[i] - starts[i]);
        }
        int[] cells = new int[total];
        int at = 0;
        for (int i = 0; i < starts.length; i++) {
            for (int p = starts[i]; p < ends[i]; p++) {
                cells[at++] = p;
            }
        }
        return cells;
    }
}
