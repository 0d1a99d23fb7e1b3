package com.aspose.gridweb;

/**
 * A shift of whole rows or columns: the references of the formulas found in a snapshot that point into the area
 * that moves are moved by the rows and columns inserted (or deleted).
 */
public class ShiftOperation {
    private final Snapshot snapshot;
    private final CellArea area;
    private final int rows;
    private final int columns;
    private final int sheetIndex;

    /** The sheet is the index of the sheet whose cells move (a Number), else all sheets' formulas move. */
    public ShiftOperation(FormulaParser parser, Snapshot snapshot, CellArea area, int rows, int columns,
            Object sheet) {
        this.snapshot = snapshot;
        this.area = area;
        this.rows = rows;
        this.columns = columns;
        // Any sheet that is not a Number, null included, gives -1, so the formulas of all sheets
        // are shifted.
        this.sheetIndex = sheet instanceof Number ? ((Number) sheet).intValue() : -1;
    }

    /** Moves the references. */
    public void apply() {
        snapshot.shift(sheetIndex, area, rows, columns);
    }
}
