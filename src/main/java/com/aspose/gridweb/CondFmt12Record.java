package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The CONDFMT12 record (0x0879) of a conditional format block with rules only Excel 2007 knows: its CF12 rule
 * count, id, bounds and ranges.
 */
public class CondFmt12Record {
    private ConditionalFormatBlock block;
    private int count;
    private int id;

    void setup(ConditionalFormatBlock block, int count, int index) {
        this.block = block;
        this.count = count;
        // Ids are one-based and written shifted left one bit, so index 2 is written as 6.
        this.id = index + 1;
    }

    void write(BinaryOutput output) {
        // 26 fixed bytes are the type and flag (4), two refs (16), the rule count, the id and the
        // range count (6). Each range adds 8.
        ByteBuffer b = ByteBuffer.allocate(26 + 8 * block.getLength()).order(ByteOrder.LITTLE_ENDIAN);
        CellRange bounds = block.getBounds();
        b.putShort((short) 0x0879).putShort((short) 1);
        ConditionalFormatBlock.putRef(b, bounds);
        // The count and the shifted id are cut to 16 bits.
        b.putShort((short) count).putShort((short) (id << 1));
        ConditionalFormatBlock.putRef(b, bounds);
        b.putShort((short) block.getLength());
        for (int i = 0; i < block.getLength(); i++) {
            ConditionalFormatBlock.putRef(b, block.data.get(i));
        }
        output.writeRecord(0x0879, b.array());
    }
}
