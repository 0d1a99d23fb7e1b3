package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The FEATHDR record of a protected sheet (0x0867, sheet protection): the operations that stay allowed (the
 * enhanced protection flags: objects, scenarios, formatting, inserting, deleting, selecting, sorting, filtering,
 * pivot tables).
 */
public class FeatHdrRecord {
    private int allowed;

    void setValue(PageBreakList protection) {
        // Each protection flag bit above bit 0 clears the matching allowed bit, and only 15 bits
        // are kept. For example, flags 0 give 0x7FFF, so every operation is allowed.
        allowed = ~(protection.getFlags() >> 1) & 0x7FFF;
    }

    void write(BinaryOutput output) {
        ByteBuffer b = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0867).putShort((short) 0).putLong(0).putShort((short) 2).put((byte) 1).putInt(-1)
            .putInt(allowed);
        output.writeRecord(0x0867, b.array());
    }
}
