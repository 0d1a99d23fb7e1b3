package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;

/**
 * Writes the GUTS record of a sheet (0x0080): the size of the row and column outline areas and their numbers of
 * levels.
 */
public class RowBreakWriter {
    private int rowGutter;
    private int columnGutter;
    private byte rowLevels;
    private byte columnLevels;

    /** The width of the area of the row outline symbols. */
    void setRowGutter(int value) {
        rowGutter = value;
    }

    /** The height of the area of the column outline symbols. */
    void setColumnGutter(int value) {
        columnGutter = value;
    }

    void setRowLevels(byte value) {
        rowLevels = value;
    }

    void setColumnLevels(byte value) {
        columnLevels = value;
    }

    void write(BinaryOutput output) {
        byte[] body = new byte[8];
        BitConverter.putShort(body, 0, (short) rowGutter);
        BitConverter.putShort(body, 2, (short) columnGutter);
        BitConverter.putShort(body, 4, rowLevels);
        BitConverter.putShort(body, 6, columnLevels);
        output.writeRecord(0x0080, body);
    }
}
