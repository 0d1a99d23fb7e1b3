package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The NOTE record (0x001C) of a cell's comment, written after the sheet's drawing: its cell (a key, row << 14 |
 * column), whether the comment shows all the time (flags 0x02), the id of its note object and its author. The
 * entry's kind is not part of the record.
 */
public class NoteRecord {
    private int row;
    private int column;
    private int flags;
    private int objectId;
    private String author;

    /**
     * kind is not used, and only the low byte of flags is kept.
     */
    void setup(int cell, byte kind, int objectId, Object author, byte flags) {
        // The key holds the column in its low 14 bits: (5 << 14) | 3 gives row 5, column 3.
        this.row = cell >>> 14;
        this.column = cell & 0x3FFF;
        this.flags = flags & 0xFF;
        this.objectId = objectId;
        this.author = author == null ? "" : author.toString();
    }

    void write(BinaryOutput output) {
        byte[] chars = BiffStrings.encode(author);
        // 12 bytes are five 16-bit fields, the encoding flag byte and a trailing zero byte; the
        // author's bytes come on top.
        ByteBuffer b = ByteBuffer.allocate(12 + chars.length).order(ByteOrder.LITTLE_ENDIAN);
        // The length counts characters. The flag byte is 0 when the encoding took one byte per
        // character, else 1.
        b.putShort((short) row).putShort((short) column).putShort((short) flags).putShort((short) objectId)
            .putShort((short) author.length()).put((byte) (chars.length == author.length() ? 0 : 1)).put(chars)
            .put((byte) 0);
        output.writeRecord(0x001C, b.array());
    }
}
