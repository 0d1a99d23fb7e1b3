package com.aspose.gridweb;

import com.aspose.gridweb.core.io.ByteWriter;
import java.nio.charset.StandardCharsets;

/**
 * A string constant of a formula (ptgStr 0x17), taken from the formula text or given, and the string encoding the
 * formula tokens use: BIFF8 a 1-byte length, a flags byte and UTF-16LE characters; otherwise a 2-byte length and
 * UTF-16LE characters.
 */
public class StringBytes implements FormulaOperand {
    private final int start;
    private final int length;
    private final String text;

    private StringBytes(int start, int length, String text) {
        this.start = start;
        this.length = length;
        this.text = text;
    }

    static StringBytes ofText(String text) {
        return new StringBytes(-1, text.length(), text);
    }

    static StringBytes ofRange(int start, int length) {
        return new StringBytes(start, length, null);
    }

    String getText(char[] formula) {
        return text != null ? text : new String(formula, start, length);
    }

    /**
     * Encodes a text with a 2-byte character count and UTF-16LE characters (wide) or a 1-byte count and Latin-1
     * characters, leaving the given numbers of bytes free before and after it.
     */
    static byte[] encode(String text, boolean wide, int before, int after) {
        byte[] chars = text.getBytes(wide ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
        int header = wide ? 2 : 1;
        byte[] bytes = new byte[before + header + chars.length + after];
        if (wide) {
            ByteWriter.writeShort(bytes, before, (short) text.length());
        } else {
            bytes[before] = (byte) text.length();
        }
        System.arraycopy(chars, 0, bytes, before + header, chars.length);
        return bytes;
    }

    @Override
    public byte getType() {
        return 0x17;
    }

    @Override
    public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        buffer.position += 3 + 2 * length;
        return this;
    }

    @Override
    public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        String value = getText(formula);
        buffer.data[buffer.position++] = 0x17;
        if (parser.legacyFormat) {
            buffer.data[buffer.position++] = (byte) value.length();
            buffer.data[buffer.position++] = 1;
        } else {
            buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, (short) value.length());
        }
        byte[] chars = value.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(chars, 0, buffer.data, buffer.position, chars.length);
        buffer.position += chars.length;
        return this;
    }

    @Override
    public Formula evaluate(char[] formula, FormulaParser parser) {
        return Formula.of(getText(formula));
    }

    @Override
    public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
        sb.append('"').append(getText(formula).replace("\"", "\"\"")).append('"');
    }

    @Override
    public void describe(StringBuilder sb) {
        sb.append("Str[").append(text != null ? text : start + "+" + length).append(']');
    }
}
