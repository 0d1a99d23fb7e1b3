/*
 * Holds one numeric constant of a formula through the parser's passes: measure reserves its
 * encoded size, write emits the token, and evaluate, appendFormula and describe turn it back into
 * a value or text. Because getType picks the token kind from the value alone, measure and write
 * always agree on the same 3 or 9 bytes.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.core.io.ByteWriter;

/**
 * A number constant of a formula: ptgInt (0x1E) for whole numbers 0 to 65535, ptgNum (0x1F) for the others.
 */
public class NumberOperand implements FormulaOperand {
    private final double value;

    private NumberOperand(double value) {
        this.value = value;
    }

    static NumberOperand of(double value) {
        return new NumberOperand(value);
    }

    static NumberOperand of(long value) {
        return new NumberOperand(value);
    }

    /** The negated number. */
    NumberOperand negate() {
        return new NumberOperand(-value);
    }

    @Override
    public byte getType() {
        // Example: 42.0 gives 0x1E, while 42.5, -1 and 70000 give 0x1F, since ptgInt holds only an
        // unsigned 16-bit whole number.
        return (byte) (value >= 0 && value <= 65535 && value == Math.rint(value) ? 0x1E : 0x1F);
    }

    @Override
    public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        // One type byte plus a 2-byte integer or an 8-byte double; this must match what write
        // advances.
        buffer.position += getType() == 0x1E ? 3 : 9;
        return this;
    }

    @Override
    public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        byte type = getType();
        buffer.data[buffer.position++] = type;
        if (type == 0x1E) {
            // The cast keeps the low 16 bits, so 65535 is stored as the bit pattern of short -1,
            // which the unsigned ptgInt field carries as 65535.
            buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, (short) (int) value);
        } else {
            buffer.position += ByteWriter.write(buffer.data, buffer.position, value);
        }
        return this;
    }

    @Override
    public Formula evaluate(char[] formula, FormulaParser parser) {
        return Formula.of(value);
    }

    @Override
    public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
        String text = Formula.toText(value);
        // The locale decimal separator replaces the dot only when a parser is given; describe
        // always keeps the dot.
        sb.append(parser == null ? text : text.replace('.', parser.decimalSeparator));
    }

    @Override
    public void describe(StringBuilder sb) {
        sb.append(Formula.toText(value));
    }
}
