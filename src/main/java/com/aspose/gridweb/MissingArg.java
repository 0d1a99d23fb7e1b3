/*
 * A single shared operand stands for an omitted argument: measuring reserves one byte, writing
 * stores only the token byte, and evaluation yields the empty constant.
 */
package com.aspose.gridweb;

/**
 * The missing argument of a function call (ptgMissArg 0x16), as in =IF(A1,,2).
 */
public final class MissingArg implements FormulaOperand {
    static final MissingArg INSTANCE = new MissingArg();

    private MissingArg() {
    }

    @Override
    public byte getType() {
        return 0x16;
    }

    @Override
    public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        // One byte, matching the single token byte that write stores.
        buffer.position++;
        return this;
    }

    @Override
    public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        buffer.data[buffer.position++] = 0x16;
        return this;
    }

    @Override
    public Formula evaluate(char[] formula, FormulaParser parser) {
        return Constants.EMPTY;
    }

    /**
     * Appends nothing, so the empty slot between commas comes back as it was written.
     */
    @Override
    public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
    }

    @Override
    public void describe(StringBuilder sb) {
        sb.append("Missing");
    }
}
