package com.aspose.gridweb;

/**
 * A reference argument of a function given to a custom calculation handler: the value of the cell it refers to.
 */
public class ReferenceValue {
    private final FormulaResult reference;
    private final ChartContext context;

    ReferenceValue(FormulaResult reference, ChartContext context) {
        this.reference = reference;
        this.context = context;
    }

    public Object getValue() {
        return reference.getSingleValue(context);
    }
}
