package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * The MSODRAWING record (0x00EC) of the shape of a comment or note: a text box shape (its id from the first id on,
 * hidden, filled with the tooltip colour) anchored at the cells of its range, and for each key of a comment the
 * record of its text box (childShapes) written after its OBJ record.
 */
public class DrawingRecord {
    private final int firstId;
    /** The records of the comment's shapes by key: the text box of each, written after the OBJ record. */
    HashMap<Object, ShapeRecord> childShapes;
    private int shapeId;
    private CellRange anchor;

    DrawingRecord(int firstId) {
        this.firstId = firstId;
    }

    /** Takes the comment at an index: its shape gets the id after the first one's, the comment its object id. */
    void attach(int index, Comment comment) {
        comment.objectId = index + 1;
        take(index, comment.getRange());
        childShapes = new HashMap<>();
        for (Object key : comment.getKeys()) {
            ShapeRecord child = new ShapeRecord();
            child.childRecord = new RawBytesRecord();
            child.childRecord.setData(new byte[] {(byte) 0xEC, 0, 8, 0, 0, 0, 0x0D, (byte) 0xF0, 0, 0, 0, 0});
            childShapes.put(key, child);
        }
    }

    void attach(int index, NoteEntry note) {
        note.objectId = index + 1;
        take(index, note.range);
    }

    private void take(int index, CellRange range) {
        shapeId = firstId + index;
        anchor = range == null ? CellRange.of(0, 0, 0, 0) : range;
    }

    void write(BinaryOutput output) {
        ByteBuffer b = ByteBuffer.allocate(84).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x000F).putShort((short) 0xF004).putInt(76);
        b.putShort((short) 0x0CA2).putShort((short) 0xF00A).putInt(8).putInt(shapeId).putInt(0x0A00);
        b.putShort((short) 0x0033).putShort((short) 0xF00B).putInt(18);
        b.putShort((short) 0x0080).putInt(0).putShort((short) 0x0181).putInt(0x08000050).putShort((short) 0x03BF)
            .putInt(0x00020002);
        b.putShort((short) 0x0000).putShort((short) 0xF010).putInt(18).putShort((short) 3)
            .putShort((short) (anchor.endColumn + 1)).putShort((short) 0).putShort((short) anchor.startRow)
            .putShort((short) 0).putShort((short) (anchor.endColumn + 3)).putShort((short) 0)
            .putShort((short) (anchor.startRow + 4)).putShort((short) 0);
        b.putShort((short) 0x0000).putShort((short) 0xF011).putInt(0);
        output.writeRecord(0x00EC, b.array());
    }
}
