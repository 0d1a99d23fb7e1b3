package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The SHEETEXT record of a sheet (0x0862): the colour of its tab as a palette index, and, for a colour the palette
 * lacks, the nearest index with the RGB colour itself.
 */
public class SheetExtRecord {
    private final int index;
    private final int rgb;
    private final boolean exact;

    SheetExtRecord(int index, ColorValue tabColor) {
        this.index = index;
        this.rgb = 0;
        this.exact = false;
    }

    SheetExtRecord(int index, int rgb, ColorValue tabColor) {
        this.index = index;
        this.rgb = rgb;
        this.exact = true;
    }

    void write(BinaryOutput output) {
        // The body is 20 bytes, or 40 with the RGB colour, and that size is also written inside
        // the body.
        ByteBuffer b = ByteBuffer.allocate(exact ? 40 : 20).order(ByteOrder.LITTLE_ENDIAN);
        // Only the low 7 bits of the index are written: 0x85 writes as 5.
        b.putShort((short) 0x0862).putShort((short) 0).putLong(0).putInt(exact ? 40 : 20).putInt(index & 0x7F);
        if (exact) {
            // With bit 0x80 set, the RGB follows as red, green, blue, then 0xFF: 0x336699 writes
            // 33 66 99 FF.
            b.putInt(index & 0x7F | 0x80).putInt(2).put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb)
                .put((byte) 0xFF).putDouble(0);
        }
        output.writeRecord(0x0862, b.array());
    }
}
