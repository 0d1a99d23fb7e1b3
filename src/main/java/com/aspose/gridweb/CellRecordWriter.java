package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The CF record (0x01B1) of a rule of a conditional format block: cell value or formula rule, its operator, a format
 * block that changes nothing, and its formulas' tokens.
 */
public class CellRecordWriter {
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
        if (formula == null || formula.length < 4 || !converter.update(formula, 0, -1)) {
            return new byte[0];
        }
        byte[] data = converter.getData();
        return java.util.Arrays.copyOfRange(data, 2, 2 + com.aspose.gridweb.common.system.BitConverter.readUInt16(data, 0));
    }

    void write(BinaryOutput output) {
        byte[] f1 = tokens(rule.getFormula1());
        byte[] f2 = tokens(rule.getFormula2());
        int op = rule.getOperator();
        ByteBuffer b = ByteBuffer.allocate(12 + f1.length + f2.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) (rule.type == 0 ? 1 : 2)).put((byte) (rule.type == 0 && op >= 0 && op < 9 ? OPERATORS[op] : 0))
            .putShort((short) f1.length).putShort((short) f2.length).putInt(0x801FFFFF).putShort((short) 0)
            .put(f1).put(f2);
        output.writeRecord(0x01B1, b.array());
    }
}
