package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The CF record (0x01B1) of a rule of a conditional format block: cell value or formula rule, its operator, the
 * font (style, weight, underline, colour) and solid fill its format changes, and its formulas' tokens.
 */
public class CfRecord {
    /** The BIFF8 operators of the rule operators (0 between, 1 equal, 2 greater, 3 greater or equal, 4 less, 5 less
     * or equal, 6 none, 7 not between, 8 not equal). */
    private static final int[] OPERATORS = {1, 3, 5, 7, 6, 8, 0, 2, 4};
    private CfRule rule;

    void setItem(CfRuleItem item) {
        rule = item.cell;
    }

    /** The tokens, in the BIFF8 layout, of a formula kept with its 4-byte length in front (none for null). */
    static byte[] tokens(byte[] formula) {
        FormulaConverter converter = new FormulaConverter(new RawTokenReader(), null);
        // A null formula, one shorter than its 4-byte length, or one the converter rejects gives
        // no tokens, and the record then writes a length of 0 for it.
        if (formula == null || formula.length < 4 || !converter.update(formula, 0, -1)) {
            return new byte[0];
        }
        byte[] data = converter.getData();
        // The converted data starts with a 2-byte token length, so data 05 00 t0 t1 t2 t3 t4
        // yields the 5 bytes after it.
        int count = com.aspose.gridweb.common.system.BitConverter.readUInt16(data, 0);
        return java.util.Arrays.copyOfRange(data, 2, 2 + count);
    }

    void write(BinaryOutput output) {
        byte[] f1 = tokens(rule.getFormula1());
        byte[] f2 = tokens(rule.getFormula2());
        int op = rule.getOperator();
        XfStyle style = rule.style;
        // The font block is only written when the style marks item 11 as set, and the fill only
        // when it marks item 34.
        FontInfo font = style == null || !style.isSet(11) ? null : style.getFont();
        boolean fill = style != null && style.isSet(34);
        // the blocks the rule's format has, and the parts of them it changes (a set bit: not changed)
        int flags = 0x003FFFFF | (font != null ? 0x04000000 : 0) | (fill ? 0x20000000 : 0);
        // Clearing bits 0x10000 and 0x40000 marks those parts as changed; every other bit stays
        // "not changed".
        if (fill) {
            flags &= ~0x50000;
        }
        // The record has 12 fixed bytes, a 118-byte font block (64 skipped for the name, 54
        // written) and a 4-byte fill.
        ByteBuffer b = ByteBuffer.allocate(12 + (font != null ? 118 : 0) + (fill ? 4 : 0) + f1.length + f2.length)
            .order(ByteOrder.LITTLE_ENDIAN);
        // Only a cell value rule (type 0) is written as kind 1 with a mapped operator, e.g.
        // operator 2 is written as 5. Every other type is kind 2 with operator 0, as is an
        // operator outside 0 to 8.
        b.put((byte) (rule.type == 0 ? 1 : 2)).put((byte) (rule.type == 0 && op >= 0 && op < 9 ? OPERATORS[op] : 0))
            .putShort((short) f1.length).putShort((short) f2.length).putInt(flags).putShort((short) 0x8002);
        if (font != null) {
            boolean[] themed = new boolean[1];
            // The colour is -1 when the font's colour is not changed.
            int color = font.isModified(16) ? font.getColor().toIndex(rule.owner.sheet.workbook, 0x7FFF, true, themed)
                : -1;
            // the font name is not kept; the height is not changed; then style, weight, escapement, underline, colour
            // and which of them are not changed (set bits, or 1)
            int unchanged = 0x18 | (font.isModified(17) || font.isModified(18) ? 0 : 0x02)
                | (font.isModified(23) ? 0 : 0x80);
            // ByteBuffer.allocate zero-fills, so the 64 skipped bytes go out as zeros.
            b.position(b.position() + 64);
            b.putInt(-1).putInt((font.isItalic() ? 0x02 : 0) | (font.isStrikeout() ? 0x80 : 0))
                .putShort((short) font.getWeight()).putShort((short) 0).put((byte) font.getUnderline()).put(new byte[3])
                .putInt(color).putInt(0).putInt(unchanged).putInt(1).putInt(font.isModified(19) ? 0 : 1)
                .putInt(font.isModified(18) ? 0 : 1).putInt(1).putInt(0).putInt(0x7FFFFFFF).putShort((short) 1);
        }
        if (fill) {
            boolean[] themed = new boolean[1];
            int color = style.getBackgroundColor().toIndex(rule.owner.sheet.workbook, 65, true, themed);
            // The colour index keeps its low 7 bits, shifted to bits 7 to 13, so index 10 becomes
            // 0x0500.
            b.putShort((short) 0x0400).putShort((short) ((color & 0x7F) << 7));
        }
        b.put(f1).put(f2);
        output.writeRecord(0x01B1, b.array());
    }
}
