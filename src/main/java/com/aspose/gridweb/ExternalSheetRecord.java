package com.aspose.gridweb;

import java.nio.charset.StandardCharsets;

/**
 * An EXTERNSHEET record of a sheet's own list (0x0017, the BIFF5 layout the sheet substream keeps): the name of a
 * sheet its formulas refer to, marked as a sheet of the same workbook (0x03).
 */
public class ExternalSheetRecord {
    private final String name;

    ExternalSheetRecord(String name) {
        this.name = name;
    }

    void write(BinaryOutput output) {
        byte[] chars = name.getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = new byte[2 + chars.length];
        body[0] = (byte) (chars.length + 1);
        body[1] = 0x03;
        System.arraycopy(chars, 0, body, 2, chars.length);
        output.writeRecord(0x0017, body);
    }
}
