package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A rectangular cell range given by its first and last rows and columns (inclusive), as the sheet's
 * insert, delete and copy operations pass it.
 */
public class CellArea {
    /**
     * The last row and column lie before the first, so isEmpty is true and both counts are 0.
     */
    public static final CellArea EMPTY = create(0, 0, -1, -1);

    public int firstRow;
    public int firstColumn;
    public int lastRow;
    public int lastColumn;

    public CellArea() {
    }

    public static CellArea create(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        CellArea r = new CellArea();
        r.firstRow = firstRow;
        r.firstColumn = firstColumn;
        r.lastRow = lastRow;
        r.lastColumn = lastColumn;
        return r;
    }

    /** The same range as a {@link CellRange}, as the row store's insert, delete and move operations take it. */
    public CellRange toCellRange() {
        return CellRange.of(firstRow, firstColumn, lastRow, lastColumn);
    }

    public int getRowCount() {
        return lastRow - firstRow + 1;
    }

    public int getColumnCount() {
        return lastColumn - firstColumn + 1;
    }

    public boolean isEmpty() {
        return lastRow < firstRow || lastColumn < firstColumn;
    }

    public boolean isSingleRow() {
        return firstRow == lastRow;
    }

    public boolean isSingleColumn() {
        return firstColumn == lastColumn;
    }

    boolean contains(int row, int column) {
        return row >= firstRow && row <= lastRow && column >= firstColumn && column <= lastColumn;
    }

    /** Whether the range takes whole rows (all columns up to the last one given). */
    public boolean spansAllColumns(int lastSheetColumn) {
        // A first column of 0 or less counts as starting at the sheet's edge.
        return firstColumn <= 0 && lastColumn >= lastSheetColumn;
    }

    public boolean spansAllRows(int lastSheetRow) {
        return firstRow <= 0 && lastRow >= lastSheetRow;
    }

    /** Splits the range at an index of the list by this range's rows: the part within them stays there and
     * the part below them is inserted after it. */
    public void addSubRanges(int index, ArrayList ranges) {
        CellArea range = (CellArea) ranges.get(index);
        // Nothing is split when this range is empty, ends above the listed range, or reaches its
        // last row. For example, last row 5 splits rows 2..9 into 2..5 at the index and 6..9 after
        // it.
        if (isEmpty() || lastRow < range.firstRow || lastRow >= range.lastRow) {
            return;
        }
        ranges.set(index, create(range.firstRow, range.firstColumn, lastRow, range.lastColumn));
        ranges.add(index + 1, create(lastRow + 1, range.firstColumn, range.lastRow, range.lastColumn));
    }
}
