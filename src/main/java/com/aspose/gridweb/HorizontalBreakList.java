package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The horizontal page breaks of a sheet: each breaks before a row, over a span of columns.
 */
public class HorizontalBreakList {
    private final ArrayList<CellRange> breaks = new ArrayList<>();

    public void add(int row, int firstColumn, int lastColumn) {
        breaks.add(CellRange.of(row, firstColumn, row, lastColumn));
    }

    public int size() {
        return breaks.size();
    }

    /** The break at an index (its row is the start row, its columns the start and end columns). */
    public CellRange get(int index) {
        return breaks.get(index);
    }

    public int getCount() {
        return breaks.size();
    }

    /** Moves the breaks at or below a row when rows are inserted, or drops those of deleted rows (count &lt; 0). */
    public void shiftRows(int row, int count) {
        for (int i = breaks.size() - 1; i >= 0; i--) {
            CellRange b = breaks.get(i);
            if (b.startRow < row) {
                continue;
            }
            if (count < 0 && b.startRow < row - count) {
                breaks.remove(i);
            } else {
                b.startRow += count;
                b.endRow = b.startRow;
            }
        }
    }

    /** Moves the column spans of the breaks when columns are inserted or deleted. */
    public void shiftColumns(int column, int count) {
        for (CellRange b : breaks) {
            if (b.startColumn >= column) {
                b.startColumn = Math.max(column, b.startColumn + count);
            }
            if (b.endColumn >= column) {
                b.endColumn = Math.max(b.startColumn, b.endColumn + count);
            }
        }
    }
}
