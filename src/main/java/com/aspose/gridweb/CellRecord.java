package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A cell value record of a sheet: NUMBER (0x0203), LABEL (0x0204), BOOLERR (0x0205) or BLANK (0x0201) by the kind
 * of the value (1 number, 4 text, 2 boolean, 3 error code, others blank), at a cell given as its key (row << 14 |
 * column) with the style (XF) index.
 */
public class CellRecord {
    private int row;
    private int column;
    private int kind;
    private int styleIndex;
    private Object value;

    void setup(int cell, byte kind, int styleIndex, Object value, byte flags) {
        this.row = cell >>> 14;
        this.column = cell & 0x3FFF;
        this.kind = kind;
        this.styleIndex = styleIndex;
        this.value = value;
    }

    void write(BinaryOutput output) {
        byte[] text = kind == 4 && value != null ? BiffStrings.encode(value.toString()) : null;
        int size = kind == 1 ? 14 : kind == 2 || kind == 3 ? 8 : text != null ? 9 + text.length : 6;
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) row).putShort((short) column).putShort((short) styleIndex);
        int type;
        if (kind == 1) {
            type = 0x0203;
            b.putDouble(((Number) value).doubleValue());
        } else if (kind == 2 || kind == 3) {
            type = 0x0205;
            b.put(kind == 2 ? (byte) (Boolean.TRUE.equals(value) ? 1 : 0) : ((Number) value).byteValue()).put((byte) (kind - 2));
        } else if (text != null) {
            type = 0x0204;
            String s = value.toString();
            b.putShort((short) s.length()).put((byte) (text.length == s.length() ? 0 : 1)).put(text);
        } else {
            type = 0x0201;
        }
        output.writeRecord(type, b.array());
    }
}
