/*
 * Seven shared error constants, each an immutable operand holding one error code and doing every
 * FormulaOperand step itself: sizing and writing the two-byte token, evaluating to the error and
 * appending its text.
 */
package com.aspose.gridweb;

/**
 * The error constants of formulas (ptgErr 0x1C with the BIFF error code).
 */
public final class ErrorOperands {
    static final FormulaOperand NULL = new ErrorOperand(Formula.ERROR_NULL);
    static final FormulaOperand DIV0 = new ErrorOperand(Formula.ERROR_DIV0);
    static final FormulaOperand VALUE = new ErrorOperand(Formula.ERROR_VALUE);
    static final FormulaOperand REF = new ErrorOperand(Formula.ERROR_REF);
    static final FormulaOperand NAME = new ErrorOperand(Formula.ERROR_NAME);
    static final FormulaOperand NUM = new ErrorOperand(Formula.ERROR_NUM);
    static final FormulaOperand NA = new ErrorOperand(Formula.ERROR_NA);

    private ErrorOperands() {
    }

    /**
     * Private, so the seven constants are the only instances; each holds nothing but its final
     * code and can be shared by every formula.
     */
    private static final class ErrorOperand implements FormulaOperand {
        private final byte code;

        ErrorOperand(byte code) {
            this.code = code;
        }

        @Override
        public byte getType() {
            return 0x1C;
        }

        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
            // Reserves exactly the two bytes write stores (token, then code); the counts must stay
            // equal or positions from a sizing pass would not match the writing pass.
            buffer.position += 2;
            return this;
        }

        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
            // Writes at the current position and steps past each byte without a bounds check, so
            // data must already have room for both bytes.
            buffer.data[buffer.position++] = 0x1C;
            buffer.data[buffer.position++] = code;
            return this;
        }

        @Override
        public Formula evaluate(char[] formula, FormulaParser parser) {
            return Formula.error(code);
        }

        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
            // Gives the same error text as describe, so formula text and descriptions read alike.
            sb.append(Formula.errorText(code));
        }

        @Override
        public void describe(StringBuilder sb) {
            sb.append(Formula.errorText(code));
        }
    }
}
