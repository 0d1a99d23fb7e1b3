package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;

/**
 * A rectangular cell range given by its start and end rows and columns (inclusive).
 */
public class CellRange {
    /**
     * End before start, so isInvalid is true and both counts are 0 (-1 - 0 + 1).
     */
    public static final CellRange EMPTY = of(0, 0, -1, -1);

    public int startRow;
    public int startColumn;
    public int endRow;
    public int endColumn;

    public CellRange() {
    }

    public static CellRange of(int startRow, int startColumn, int endRow, int endColumn) {
        CellRange r = new CellRange();
        r.startRow = startRow;
        r.startColumn = startColumn;
        r.endRow = endRow;
        r.endColumn = endColumn;
        return r;
    }

    /**
     * Copies the four edges, because the fields are public and mutable and the copy must not move
     * with the source.
     */
    public static CellRange copyOf(CellRange source) {
        return of(source.startRow, source.startColumn, source.endRow, source.endColumn);
    }

    /** A range of the start and end fields from one of the first and last fields. */
    public static CellRange copyOf(CellArea source) {
        return source.toCellRange();
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getEndColumn() {
        return endColumn;
    }

    public int getRowCount() {
        // Ends are inclusive: rows 2 to 5 give 4. An inverted range gives 0 or a negative count.
        return endRow - startRow + 1;
    }

    public int getColumnCount() {
        return endColumn - startColumn + 1;
    }

    public boolean containsRow(int row) {
        return row >= startRow && row <= endRow;
    }

    public boolean containsColumn(int column) {
        return column >= startColumn && column <= endColumn;
    }

    public boolean isSingleCell() {
        return startRow == endRow && startColumn == endColumn;
    }

    public boolean isSingleColumn() {
        return startColumn == endColumn;
    }

    /** Whether the range has no cells or lies outside the sheet. */
    public boolean isInvalid() {
        return startRow < 0 || startColumn < 0 || endRow < startRow || endColumn < startColumn;
    }

    /** Whether the two ranges have a cell in common. */
    public boolean covers(CellRange other) {
        // Edges are inclusive, so rows 1-3 and 3-5 overlap on row 3.
        return other.startRow <= endRow && other.endRow >= startRow
                && other.startColumn <= endColumn && other.endColumn >= startColumn;
    }

    /** The range in A1 notation ("B2" or "B2:D5"). */
    public String toAddressString() {
        // Start and end are used as given, so an inverted range is not reordered.
        String first = CellNameUtil.cellIndexToName(startRow, startColumn);
        return isSingleCell() ? first : first + ":" + CellNameUtil.cellIndexToName(endRow, endColumn);
    }
}
