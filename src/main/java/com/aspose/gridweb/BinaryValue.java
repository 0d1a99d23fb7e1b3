package com.aspose.gridweb;

/**
 * A formula value of a cell as the cell store keeps it: the cell's row and column, the formula tokens, the record
 * data the formula was read in, and the cached result (value and value type) with the type of the result the
 * last computation gave (0 blank, 1 number, 2 boolean, 3 error, 4 text). A value without a formula is the plain
 * text of its base class.
 */
public class BinaryValue extends ColorValue {
    /** The formula tokens (4-byte token length, tokens, extra data), as the reference shifts and visitors take them. */
    byte[] formula;
    /** The type of the result the last computation gave. */
    int type;
    private boolean shared;

    public BinaryValue() {
    }

    public BinaryValue(int row, int column) {
        super(row, column);
    }

    /** Whether the value holds a formula (its tokens or the record data holding them). */
    public boolean isFormula() {
        return formula != null || data != null;
    }

    @Override
    byte[] tokens() {
        return formula != null ? formula : data;
    }

    /** Whether the formula is an array formula. */
    public boolean isArrayFormula() {
        return false;
    }

    /** Stores the result of the formula with its type. */
    @Override
    void setResult(Formula result, ChartContext context) {
        super.setResult(result, context);
        type = valueType;
    }

    /** Marks the formula as part of a shared formula. */
    void setShared(boolean value) {
        shared = value;
    }
}
