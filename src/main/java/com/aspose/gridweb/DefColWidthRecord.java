package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;

/**
 * The DEFCOLWIDTH record of a sheet (0x0055): the default width of its columns in characters.
 */
public class DefColWidthRecord {
    private final int width;

    DefColWidthRecord(int width) {
        this.width = width;
    }

    void write(BinaryOutput output) {
        byte[] body = new byte[2];
        // The width goes in as 16 bits; the cast drops higher bits.
        BitConverter.putShort(body, 0, (short) width);
        output.writeRecord(0x0055, body);
    }
}
