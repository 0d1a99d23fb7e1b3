package com.aspose.gridweb;

/**
 * A name read from the formula text (a reference such as A1 or R1C1, TRUE or FALSE, a defined name or a function
 * name), kept as a range of the formula characters or as its own text when it was unescaped.
 */
public class NameToken implements FormulaOperand {
    /** The key of a text that is not a reference. */
    static final long NOT_REFERENCE = 0x0030_0000_0000_0000L;

    private final int start;
    private final int length;
    private final String text;

    private NameToken(int start, int length, String text) {
        this.start = start;
        this.length = length;
        this.text = text;
    }

    static NameToken ofRange(int start, int length) {
        return new NameToken(start, length, null);
    }

    static NameToken ofText(int start, String text) {
        return new NameToken(start, text.length(), text);
    }

    int getStart() {
        return start;
    }

    boolean ownsText() {
        return text != null;
    }

    String getText(char[] formula) {
        return text != null ? text : new String(formula, start, length);
    }

    /** The text as a packed reference (cell, whole column or whole row), or NOT_REFERENCE. */
    long nameKey(char[] formula, FormulaParser parser) {
        return referenceKey(getText(formula), parser);
    }

    static long referenceKey(String name, FormulaParser parser) {
        char[] chars = name.toCharArray();
        if (chars.length == 0) {
            return NOT_REFERENCE;
        }
        if (parser.environment.getSettings().isR1C1Mode()) {
            return FormulaOperands.parseAreaRef(parser, chars, 0, chars.length);
        }
        return FormulaOperands.parseCellRef(chars, 0, chars.length, parser.maxRow + 1, parser.maxColumn + 1);
    }

    /** The operand of the name read as a reference, also a whole row or column (as the sides of A:A and 1:1 are). */
    FormulaOperand asReference(char[] formula, FormulaParser parser) {
        long key = nameKey(formula, parser);
        return key == NOT_REFERENCE ? prepare(formula, parser) : FormulaOperands.cellOperand(key);
    }

    @Override
    public byte getType() {
        return -1;
    }

    @Override
    public int getPriority() {
        return 0x20;
    }

    @Override
    public FormulaOperand prepare(char[] formula, FormulaParser parser) {
        String name = getText(formula);
        if ("TRUE".equalsIgnoreCase(name) || "FALSE".equalsIgnoreCase(name)) {
            return new BoolOperand("TRUE".equalsIgnoreCase(name));
        }
        long key = nameKey(formula, parser);
        if ((key & NOT_REFERENCE) == 0) {
            return FormulaOperands.cellOperand(key);
        }
        return FormulaOperands.resolveNameOperand(null, name, parser);
    }

    @Override
    public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        FormulaOperand prepared = prepare(formula, parser);
        return prepared == null ? null : prepared.measure(formula, parser, buffer);
    }

    @Override
    public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        FormulaOperand prepared = prepare(formula, parser);
        return prepared == null ? null : prepared.write(formula, parser, buffer);
    }

    @Override
    public Formula evaluate(char[] formula, FormulaParser parser) {
        FormulaOperand prepared = prepare(formula, parser);
        return prepared == null ? Formula.error(Formula.ERROR_NAME) : prepared.evaluate(formula, parser);
    }

    @Override
    public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
        sb.append(getText(formula));
    }

    @Override
    public void describe(StringBuilder sb) {
        sb.append("Name[").append(text != null ? text : start + "+" + length).append(']');
    }

    /** A boolean constant (ptgBool 0x1D). */
    private static final class BoolOperand implements FormulaOperand {
        private final boolean value;

        BoolOperand(boolean value) {
            this.value = value;
        }

        @Override
        public byte getType() {
            return 0x1D;
        }

        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
            buffer.position += 2;
            return this;
        }

        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
            buffer.data[buffer.position++] = 0x1D;
            buffer.data[buffer.position++] = (byte) (value ? 1 : 0);
            return this;
        }

        @Override
        public Formula evaluate(char[] formula, FormulaParser parser) {
            return Formula.of(value);
        }

        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
            sb.append(value ? "TRUE" : "FALSE");
        }

        @Override
        public void describe(StringBuilder sb) {
            sb.append(value ? "TRUE" : "FALSE");
        }
    }
}
