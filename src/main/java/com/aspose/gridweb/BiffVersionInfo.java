package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The BOF record (0x0809) that starts the substream of a sheet: BIFF8, the substream type of the sheet's kind,
 * Excel's build and year, the file history flags and the lowest BIFF version and last Excel version (3, 2003)
 * the file was saved with.
 */
public class BiffVersionInfo {
    private final byte[] data = new byte[16];

    /** A BOF for a sheet of a kind (SheetType: 0 VB module, 2 chart, 3 and 4 macro sheets, others worksheets). */
    BiffVersionInfo(int sheetType) {
        int dt;
        switch (sheetType) {
            case 0:
                dt = 0x0006;
                break;
            case 2:
                dt = 0x0020;
                break;
            case 3:
            case 4:
                dt = 0x0040;
                break;
            default:
                dt = 0x0010;
                break;
        }
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x0600).putShort((short) dt)
            .putShort((short) 0x0DBB).putShort((short) 0x07CC).putInt(0x000080C9).putInt(0x00000306);
    }

    /** The record body; byte 13 is the last Excel version the file was saved with. */
    byte[] getData() {
        return data;
    }

    void write(BinaryOutput output) {
        output.writeRecord(0x0809, data);
    }
}
