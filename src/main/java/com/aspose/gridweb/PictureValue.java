package com.aspose.gridweb;

/**
 * The value of a cell holding an array formula: the formula tokens, the range the array covers and the reference
 * that locates it; encoded when the tokens are stored as written (not parsed again).
 */
public class PictureValue extends BinaryValue {
    /** The reference of the array formula's cell in the formula engine. */
    Object reference;
    CellRange range;
    private boolean encoded;

    public PictureValue(int row, int column, CellRange range, byte[] formula) {
        super(row, column);
        this.range = range;
        this.formula = formula;
    }

    public void setEncoded(boolean value) {
        encoded = value;
    }

    /** The array's formula as its record data was read (the cells keep their tokens in formula), or null. */
    byte[] getTokens() {
        return data;
    }

    /** The range the array covers. */
    CellRange getRange() {
        return range;
    }

    void setRange(CellRange value) {
        range = value;
    }

    @Override
    public boolean isArrayFormula() {
        return true;
    }
}
