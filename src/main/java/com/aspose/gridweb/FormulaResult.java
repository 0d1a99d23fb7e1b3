package com.aspose.gridweb;

import java.util.function.Consumer;

/**
 * A reference formula node: the cells of one area, or of several (a union); it computes to itself and gives the
 * values of its cells to the operators and functions that read them.
 */
public class FormulaResult extends Formula {
    /** The operand class (0x20 reference, 0x40 value, 0x60 array) the reference was written with. */
    final int refClass;
    private final NestedWriter reference;
    private FormulaResult next;

    FormulaResult(int refClass, NestedWriter reference) {
        this.refClass = refClass;
        this.reference = reference;
    }

    @Override
    int getType() {
        return 11;
    }

    NestedWriter getReference() {
        return reference;
    }

    /** The next area of a union, or null. */
    FormulaResult getNext() {
        return next;
    }

    @Override
    protected Formula computeValue(ChartContext context) {
        return this;
    }

    /** The reference operators: 0x0F intersection, 0x10 union, 0x11 range. */
    Formula combine(byte operator, FormulaResult other) {
        NestedWriter a = reference;
        NestedWriter b = other.reference;
        if (a.getSheet() != b.getSheet() && operator != 0x10) {
            return error(ERROR_VALUE);
        }
        if (operator == 0x10) {
            FormulaResult union = new FormulaResult(refClass, a);
            FormulaResult tail = union;
            for (FormulaResult r = next; r != null; r = r.next) {
                tail.next = new FormulaResult(refClass, r.reference);
                tail = tail.next;
            }
            tail.next = other;
            return union;
        }
        int r1;
        int c1;
        int r2;
        int c2;
        if (operator == 0x11) {
            r1 = Math.min(a.getFirstRow(), b.getFirstRow());
            c1 = Math.min(a.firstColumnIndex(), b.firstColumnIndex());
            r2 = Math.max(a.getLastRow(), b.getLastRow());
            c2 = Math.max(a.lastColumnIndex(), b.lastColumnIndex());
        } else {
            r1 = Math.max(a.getFirstRow(), b.getFirstRow());
            c1 = Math.max(a.firstColumnIndex(), b.firstColumnIndex());
            r2 = Math.min(a.getLastRow(), b.getLastRow());
            c2 = Math.min(a.lastColumnIndex(), b.lastColumnIndex());
            if (r1 > r2 || c1 > c2) {
                return error(ERROR_NULL);
            }
        }
        NestedWriter area = NestedWriter.area(r1, c1, r2, c2).inSheet(a.getSheet());
        return new FormulaResult(refClass, a.hasSheet() ? area.withSheet(a.getSheetItem()) : area);
    }

    /** The value the reference gives where one value is wanted: its cell, or the cell in the formula's row or column. */
    Object getSingleValue(ChartContext context) {
        if (next != null) {
            return ERROR_VALUE;
        }
        NestedWriter r = reference;
        if (r.isSingle()) {
            return context.getCellValue(r.getSheet(), r.getFirstRow(), r.firstColumnIndex());
        }
        if (r.firstColumnIndex() == r.lastColumnIndex() && context.row >= r.getFirstRow() && context.row <= r.getLastRow()) {
            return context.getCellValue(r.getSheet(), context.row, r.firstColumnIndex());
        }
        if (r.getFirstRow() == r.getLastRow() && context.column >= r.firstColumnIndex() && context.column <= r.lastColumnIndex()) {
            return context.getCellValue(r.getSheet(), r.getFirstRow(), context.column);
        }
        return ERROR_VALUE;
    }

    /** The values of the first area, row by row. */
    Object[][] getValues(ChartContext context) {
        NestedWriter r = reference;
        int rows = r.getLastRow() - r.getFirstRow() + 1;
        int columns = r.lastColumnIndex() - r.firstColumnIndex() + 1;
        int usedRows = Math.min(rows, Math.max(0, context.getLastRow(r.getSheet()) - r.getFirstRow() + 1));
        Object[][] values = new Object[rows][columns];
        for (int i = 0; i < usedRows; i++) {
            for (int j = 0; j < columns; j++) {
                values[i][j] = context.getCellValue(r.getSheet(), r.getFirstRow() + i, r.firstColumnIndex() + j);
            }
        }
        return values;
    }

    /** Gives each non-empty cell value of all areas to the consumer. */
    void forEachValue(ChartContext context, Consumer<Object> consumer) {
        for (FormulaResult area = this; area != null; area = area.next) {
            NestedWriter r = area.reference;
            int lastRow = Math.min(r.getLastRow(), context.getLastRow(r.getSheet()));
            for (int row = r.getFirstRow(); row <= lastRow; row++) {
                for (int column = r.firstColumnIndex(); column <= r.lastColumnIndex(); column++) {
                    Object value = context.getCellValue(r.getSheet(), row, column);
                    if (value != null) {
                        consumer.accept(value);
                    }
                }
            }
        }
    }

    /** The number of cells of all areas. */
    long getCellCount() {
        long count = 0;
        for (FormulaResult area = this; area != null; area = area.next) {
            NestedWriter r = area.reference;
            count += (long) (r.getLastRow() - r.getFirstRow() + 1) * (r.lastColumnIndex() - r.firstColumnIndex() + 1);
        }
        return count;
    }
}
