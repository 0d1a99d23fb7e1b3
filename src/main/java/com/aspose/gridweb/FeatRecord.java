/*
 * Writes one FEAT record for a protected range from the ItemList set beforehand, so setEntry must
 * come before write: a fixed header, an 8-byte block per range, then type, title length, encoding
 * flag and title bytes, packed little-endian as record 0x0868.
 */
package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * A FEAT record of a sheet (0x0868, a protected range users may edit): its ranges, its password hash and title.
 */
public class FeatRecord {
    private ItemList entry;

    void setEntry(ItemList entry) {
        this.entry = entry;
    }

    void write(BinaryOutput output) {
        ArrayList<CellRange> ranges = entry.ranges == null ? new ArrayList<>() : entry.ranges;
        String title = entry.getValue() == null ? "" : entry.getValue();
        byte[] chars = BiffStrings.encode(title);
        // Size is the 27-byte header, 8 per range, 8 and 3 trailing bytes, and the title; two
        // ranges and a 4-byte title give 58.
        ByteBuffer b = ByteBuffer.allocate(27 + 8 * ranges.size() + 8 + 3 + chars.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0868).putShort((short) 0).putLong(0).putShort((short) 2).put((byte) 0).putInt(0)
            .putShort((short) ranges.size()).putInt(0).putShort((short) 0);
        for (CellRange r : ranges) {
            b.putShort((short) r.startRow).putShort((short) r.endRow).putShort((short) r.startColumn)
                .putShort((short) r.endColumn);
        }
        // The flag is 0 when the title encodes to one byte per character, otherwise 1.
        b.putInt(0).putInt(entry.getType() & 0xFFFF).putShort((short) title.length())
            .put((byte) (chars.length == title.length() ? 0 : 1)).put(chars);
        output.writeRecord(0x0868, b.array());
    }
}
