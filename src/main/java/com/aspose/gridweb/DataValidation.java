package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import java.util.ArrayList;

/**
 * A data validation of a sheet: its type (0 any value, 1 whole number, 2 decimal, 3 list, 4 date, 5 time,
 * 6 text length, 7 custom), operator (0 between, 1 not between, 2 equal, 3 not equal, 4 greater, 5 less,
 * 6 greater or equal, 7 less or equal), its two formulas and the cell ranges it applies to.
 */
public class DataValidation {
    final DataValidationList owner;
    /** The ranges the validation applies to; areas is the same list. */
    final ArrayList<CellRange> ranges = new ArrayList<>();
    final ArrayList<CellRange> areas = ranges;
    /** The formulas as tokens (4-byte length first), as the validation record keeps them. */
    byte[] formula1;
    byte[] formula2;
    int validationType;
    int operator;

    DataValidation(DataValidationList owner) {
        this.owner = owner;
    }

    public int getType() {
        return validationType;
    }

    public int getOperator() {
        return operator;
    }

    public String getFormula1() {
        return text(formula1);
    }

    public String getFormula2() {
        return text(formula2);
    }

    private String text(byte[] tokens) {
        if (tokens == null || tokens.length < 4 || owner.sheet == null) {
            return null;
        }
        return new FormulaTextWriter(owner.sheet, 0).parseToString(tokens, 4, BitConverter.readInt32(tokens, 0));
    }

    private CellRange first() {
        return ranges.isEmpty() ? CellRange.EMPTY : ranges.get(0);
    }

    public int getRow() {
        return first().startRow;
    }

    public int getColumn() {
        return first().startColumn;
    }

    public int getLastRow() {
        return first().endRow;
    }

    public void setLastRow(int value) {
        if (!ranges.isEmpty()) {
            ranges.get(0).endRow = value;
        }
    }

    /** Moves the ranges for count rows inserted (or deleted) at a row; false when all its rows are deleted. */
    boolean shift(int at, int count) {
        for (int i = ranges.size() - 1; i >= 0; i--) {
            boolean[] clipped = {false};
            CellRange r = RangeUtil.shiftRows(ranges.get(i), at, count, clipped);
            if (r.endRow < r.startRow) {
                ranges.remove(i);
            } else {
                ranges.set(i, r);
            }
        }
        return !ranges.isEmpty();
    }
}
