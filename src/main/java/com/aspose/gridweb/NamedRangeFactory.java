package com.aspose.gridweb;

/**
 * Makes the operand a table name stands for in a formula: the data rows of the table.
 */
public final class NamedRangeFactory {
    private NamedRangeFactory() {
    }

    static FormulaOperand create(SheetTable table) {
        // Skips the header row. The min keeps a header-only table from giving an area whose first
        // row is after its last.
        int firstRow = Math.min(table.getStartRow() + 1, table.getEndRow());
        return FormulaOperands.operandFromRange(
            NestedWriter.area(firstRow, table.getStartCol(), table.getEndRow(), table.getEndCol()));
    }
}
