package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The CF12 record (0x087A) of a rule only Excel 2007 knows (colour scale, data bar, icon set, top 10 and the
 * template rules): its type, operator, formulas, stop-if-true and priority. The parameters of colour scales, data
 * bars and icon sets are not written.
 */
public class Cf12Record {
    private CfRule rule;

    void setItem(CfRuleItem item) {
        rule = item.cell;
    }

    /**
     * Rule types 0 and 2 to 5 each have a kind of their own in the record.
     */
    void write(BinaryOutput output) {
        byte[] f1 = CfRecord.tokens(rule.getFormula1());
        byte[] f2 = CfRecord.tokens(rule.getFormula2());
        int ct;
        switch (rule.type) {
            case 0: ct = 1; break;
            case 2: ct = 3; break;
            case 3: ct = 4; break;
            case 4: ct = 6; break;
            case 5: ct = 5; break;
            // Type 1 and every type from 6 on are all written as kind 2.
            default: ct = 2; break;
        }
        // With no ranges the record still needs a reference, so it uses the single cell at row 0,
        // column 0.
        CellRange bounds = CellRange.of(0, 0, 0, 0);
        if (!rule.owner.ranges.isEmpty()) {
            bounds = rule.owner.ranges.get(0);
        }
        // The 48 fixed bytes are 4 of header, 8 for the reference (so putRef must write exactly
        // 8), 12 before the formulas and 24 after them.
        ByteBuffer b = ByteBuffer.allocate(48 + f1.length + f2.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x087A).putShort((short) 1);
        ConditionalFormatBlock.putRef(b, bounds);
        b.put((byte) ct).put((byte) 0).putShort((short) f1.length).putShort((short) f2.length).putInt(0)
            .putShort((short) 0).put(f1).put(f2).putShort((short) 0).put((byte) (rule.isStopIfTrue() ? 2 : 0))
            .putShort((short) rule.priority).putShort((short) 0).put((byte) 16).put(new byte[16]);
        output.writeRecord(0x087A, b.array());
    }
}
