package com.aspose.gridweb;

/**
 * A change made to the formulas of the sheets (a shift of rows, columns or a range), as the workbook's change log
 * keeps it: the parser, the snapshot taken before it, the shift operation and the sheet it was made on (-1 when
 * cells were deleted).
 */
public class ChangeRecord {
    final FormulaParser parser;
    final Snapshot snapshot;
    final Object operation;
    final int sheetIndex;

    /** The operation is a ShiftOperation (rows or columns) or a RangeShiftOperation (a range). */
    ChangeRecord(FormulaParser parser, Snapshot snapshot, Object operation, int sheetIndex) {
        this.parser = parser;
        this.snapshot = snapshot;
        this.operation = operation;
        this.sheetIndex = sheetIndex;
    }
}
