package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The CONDFMT record (0x01B0) of a conditional format block: its rule count, id, bounds and ranges; its CF records
 * follow.
 */
public class CondFmtRecord {
    private ConditionalFormatBlock block;
    private int count;
    private int id;

    void setup(ConditionalFormatBlock block, int count, int index) {
        this.block = block;
        this.count = count;
        // Ids are one-based and written shifted left one bit, with bit 0 clear.
        this.id = index + 1;
    }

    void write(BinaryOutput output) {
        // 14 fixed bytes are the count, the id, the 8-byte bounds and the range count; each range
        // adds 8.
        ByteBuffer b = ByteBuffer.allocate(14 + 8 * block.getLength()).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) count).putShort((short) (id << 1));
        ConditionalFormatBlock.putRef(b, block.getBounds());
        b.putShort((short) block.getLength());
        for (int i = 0; i < block.getLength(); i++) {
            ConditionalFormatBlock.putRef(b, block.data.get(i));
        }
        output.writeRecord(0x01B0, b.array());
    }
}
