package com.aspose.gridweb;

/**
 * A shift of a range of cells: the references of the formulas found in a snapshot that point into the range that
 * moves are moved to where it goes.
 */
public class RangeShiftOperation {
    private final Snapshot snapshot;
    private final CellArea to;
    private final int rows;
    private final int columns;
    private final int sheetIndex;

    /** The cells of from are removed and those of to move into their place (up when to is below from, else
     * left); the sheet is the index of the sheet whose cells move (a Number), else all sheets' formulas move. */
    public RangeShiftOperation(FormulaParser parser, Snapshot snapshot, CellArea from, CellArea to,
            Object sheet) {
        this.snapshot = snapshot;
        this.to = to;
        // The move is up only when to starts below the last row of from. Any other placement,
        // overlap included, moves left.
        boolean up = to.firstRow > from.lastRow;
        // Example: from rows 2..4 (3 rows) with to starting at row 5 gives rows -3 and columns 0.
        this.rows = up ? -from.getRowCount() : 0;
        this.columns = up ? 0 : -from.getColumnCount();
        // Anything but a Number, null included, gives -1: the formulas of all sheets move.
        this.sheetIndex = sheet instanceof Number ? ((Number) sheet).intValue() : -1;
    }

    /** Moves the references. */
    public void apply() {
        snapshot.shift(sheetIndex, to, rows, columns);
    }
}
