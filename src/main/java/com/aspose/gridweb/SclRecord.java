package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;

/**
 * The SCL record of a sheet window (0x00A0): its zoom as a fraction of 100.
 */
public class SclRecord {
    private final int zoom;

    SclRecord(int zoom) {
        this.zoom = zoom;
    }

    void write(BinaryOutput output) {
        byte[] body = new byte[4];
        BitConverter.putShort(body, 0, (short) zoom);
        // The zoom is a fraction over 100: a zoom of 150 writes 150/100, which is 150%.
        BitConverter.putShort(body, 2, (short) 100);
        output.writeRecord(0x00A0, body);
    }
}
