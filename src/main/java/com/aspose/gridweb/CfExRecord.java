package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The CFEX record (0x087B) of a conditional format rule: for a CF12 rule only its block id; for a CF rule its
 * index in the block, priority and stop-if-true (the values ArgInfo carries: column the index, id the block,
 * value the rule).
 */
public class CfExRecord {
    private boolean cf12;
    private int block;
    private int index;
    private CfRule rule;

    void setItem(CfRuleItem item) {
        cf12 = true;
        block = item.block;
        rule = item.cell;
    }

    void setValue(ArgInfo value) {
        cf12 = false;
        block = value.id;
        index = value.column;
        rule = (CfRule) value.value;
    }

    void write(BinaryOutput output) {
        // A CF12 rule takes 18 bytes: 2+2 header, 8 zeros, 4 for the kind and 2 for the block id.
        // A CF rule adds 25 more, from the index to the 16 zero bytes, giving 43.
        ByteBuffer b = ByteBuffer.allocate(cf12 ? 18 : 43).order(ByteOrder.LITTLE_ENDIAN);
        // The block is held counting from 0 but written counting from 1.
        b.putShort((short) 0x087B).putShort((short) 0).putLong(0).putInt(cf12 ? 1 : 0).putShort((short) (block + 1));
        if (!cf12) {
            // Bit 0 of the flags byte is always set; bit 1 carries stop-if-true.
            b.putShort((short) index).put((byte) 0).put((byte) 0).putShort((short) rule.priority)
                .put((byte) (1 | (rule.isStopIfTrue() ? 2 : 0))).put((byte) 0).put((byte) 16).put(new byte[16]);
        }
        output.writeRecord(0x087B, b.array());
    }
}
