package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;

/**
 * The DEFAULTROWHEIGHT record of a sheet (0x0225): the flags and height (in twips) of rows without a record; 255
 * twips unless set.
 */
public class DefaultRowHeightRecord {
    private int flags;
    /**
     * 255 twips is 12.75 pt.
     */
    private int height = 255;

    void setHeight(int flags, int height) {
        this.flags = flags;
        this.height = height;
    }

    void write(BinaryOutput output) {
        byte[] body = new byte[4];
        // Flags come first, then height, as two 16-bit fields in a 4-byte body.
        BitConverter.putShort(body, 0, (short) flags);
        BitConverter.putShort(body, 2, (short) height);
        output.writeRecord(0x0225, body);
    }
}
