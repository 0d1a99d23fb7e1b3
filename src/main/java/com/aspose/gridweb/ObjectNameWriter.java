package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Writes the HFPICTURE records (0x0866) of a sheet: the drawings of the pictures of its headers and footers, one
 * record each.
 */
public class ObjectNameWriter {
    private ArrayList<byte[]> drawings = new ArrayList<>();

    void setNames(ArrayList<byte[]> drawings) {
        this.drawings = drawings;
    }

    void write(BinaryOutput output) {
        for (byte[] drawing : drawings) {
            byte[] body = new byte[14 + drawing.length];
            com.aspose.gridweb.common.system.BitConverter.putShort(body, 0, (short) 0x0866);
            body[12] = 1;
            System.arraycopy(drawing, 0, body, 14, drawing.length);
            output.writeRecord(0x0866, body);
        }
    }
}
