package com.aspose.gridweb;

import com.aspose.gridweb.core.io.ByteWriter;

/**
 * A sort condition of the sort state (CONTINUEFRT12 record, 0x087F, holding a SortCond12): the order, what it sorts
 * on and the row or column range of the key.
 */
public class SortCondRecord {
    private int flags;
    private CellArea range;

    public void setup(FilterItem key, CellArea value) {
        // Bit 0 is set for order 1, and bits 1 to 4 hold the low four bits of sortOn. For example,
        // order 1 with sortOn 2 gives 1 | 4 = 5.
        flags = (key.getOrder() == 1 ? 1 : 0) | (key.sortOn & 0x0F) << 1;
        range = value;
    }

    public void write(BinaryOutput output) throws Exception {
        // The body repeats the record type in bytes 0 and 1 and leaves bytes 2 to 11 zero. Range
        // bounds are cut to 16 bits.
        byte[] body = new byte[26];
        ByteWriter.writeShort(body, 0, (short) 0x087F);
        ByteWriter.writeShort(body, 12, (short) flags);
        ByteWriter.writeShort(body, 14, (short) range.firstRow);
        ByteWriter.writeShort(body, 16, (short) range.lastRow);
        ByteWriter.writeShort(body, 18, (short) range.firstColumn);
        ByteWriter.writeShort(body, 20, (short) range.lastColumn);
        output.writeUInt16(0x087F);
        output.writeUInt16(body.length);
        output.write(body, 0, body.length);
    }
}
