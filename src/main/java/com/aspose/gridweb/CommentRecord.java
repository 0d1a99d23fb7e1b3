package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The records of a comment: its OBJ record (0x005D, a note object with its id), its TXO record (0x01B6) with the
 * text and formatting runs in CONTINUE records, or its NOTE record (0x001C: the cell, whether it shows, the object
 * id and the author). A note entry gets an OBJ record only.
 */
public class CommentRecord {
    private int kind;
    private int objectId;
    private String text;
    private CellRange range;
    private String author;

    void setObject(Comment comment) {
        kind = 0;
        objectId = comment.objectId;
    }

    void setObject(NoteEntry note) {
        kind = 0;
        objectId = note.objectId;
    }

    void setTextObject(Comment comment) {
        setText(comment.text);
    }

    /** The TXO record of a text box's text. */
    void setText(String value) {
        kind = 1;
        text = value == null ? "" : value;
    }

    void setNote(Comment comment) {
        kind = 2;
        objectId = comment.objectId;
        range = comment.getRange() == null ? CellRange.of(0, 0, 0, 0) : comment.getRange();
        author = comment.author == null ? "" : comment.author;
    }

    void write(BinaryOutput output) {
        if (kind == 0) {
            ByteBuffer b = ByteBuffer.allocate(52).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) 0x15).putShort((short) 0x12).putShort((short) 0x19).putShort((short) objectId)
                .putShort((short) 0x4011).putInt(0).putInt(0).putInt(0);
            b.putShort((short) 0x0D).putShort((short) 0x16).putLong(0).putLong(0).putShort((short) 0).putInt(0);
            b.putInt(0);
            output.writeRecord(0x005D, b.array());
        } else if (kind == 1) {
            ByteBuffer b = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) 0x0212).putShort((short) 0).putShort((short) 0).putInt(0)
                .putShort((short) text.length()).putShort((short) (text.isEmpty() ? 0 : 16)).putShort((short) 0)
                .putShort((short) 0);
            output.writeRecord(0x01B6, b.array());
            if (!text.isEmpty()) {
                byte[] chars = BiffStrings.encode(text);
                byte[] body = new byte[1 + chars.length];
                body[0] = (byte) (chars.length == text.length() ? 0 : 1);
                System.arraycopy(chars, 0, body, 1, chars.length);
                output.writeRecord(0x003C, body);
                ByteBuffer runs = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
                runs.putShort((short) 0).putShort((short) 0).putInt(0).putShort((short) text.length()).putShort((short) 0)
                    .putInt(0);
                output.writeRecord(0x003C, runs.array());
            }
        } else {
            byte[] chars = BiffStrings.encode(author);
            ByteBuffer b = ByteBuffer.allocate(12 + chars.length).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) range.startRow).putShort((short) range.startColumn).putShort((short) 0)
                .putShort((short) objectId).putShort((short) author.length())
                .put((byte) (chars.length == author.length() ? 0 : 1)).put(chars).put((byte) 0);
            output.writeRecord(0x001C, b.array());
        }
    }
}
