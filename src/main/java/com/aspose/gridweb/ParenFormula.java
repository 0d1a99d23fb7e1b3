package com.aspose.gridweb;

/**
 * An operator formula node: unary (plus, minus, percent, parentheses) or binary.
 */
public abstract class ParenFormula extends Formula {
    /** The ptg id of the operator. */
    final byte operator;

    protected ParenFormula(byte operator) {
        this.operator = operator;
    }

    @Override
    int getType() {
        return 13;
    }

    abstract boolean isUnary();
}
