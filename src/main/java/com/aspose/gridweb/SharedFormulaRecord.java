package com.aspose.gridweb;

/**
 * A shared or array formula of a sheet (BrtShrFmla, BrtArrFmla): the cell it was read at, the range it covers and
 * its formula tokens.
 */
public class SharedFormulaRecord extends BinaryValue {
    final CellRange range;
    private boolean arrayFormula;

    SharedFormulaRecord(int row, int column, CellRange range, byte[] formula) {
        this.row = row;
        this.column = column;
        this.range = range;
        this.formula = formula;
    }

    void setArrayFormula(boolean value) {
        arrayFormula = value;
    }

    @Override
    public boolean isArrayFormula() {
        return arrayFormula;
    }
}
