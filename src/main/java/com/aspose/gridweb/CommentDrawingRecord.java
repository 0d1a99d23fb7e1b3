package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The MSODRAWING record (0x00EC) that starts the drawing of a sheet's comments: the drawing container with the
 * drawing (its id, shape count and last shape id) and the group of its shapes with the patriarch shape (1024).
 * The comments' shapes follow in DrawingRecords.
 */
public class CommentDrawingRecord {
    void write(BinaryOutput output) {
        // The buffer is an 8-byte header plus 72. Each length counts the bytes after its own
        // 8-byte header: 72 = 16 + 56, 48 = 8 + 40, and 40 = 24 + 16.
        ByteBuffer b = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x000F).putShort((short) 0xF002).putInt(72);
        // The drawing holds 1 shape, and its last shape id is 1024.
        b.putShort((short) 0x0010).putShort((short) 0xF008).putInt(8).putInt(1).putInt(1024);
        b.putShort((short) 0x000F).putShort((short) 0xF003).putInt(48);
        b.putShort((short) 0x000F).putShort((short) 0xF004).putInt(40);
        b.putShort((short) 0x0001).putShort((short) 0xF009).putInt(16).putInt(0).putInt(0).putInt(0).putInt(0);
        // The single shape is the patriarch group with id 1024. Its flags mark it as a group and
        // the patriarch.
        b.putShort((short) 0x0002).putShort((short) 0xF00A).putInt(8).putInt(1024).putInt(0x0005);
        output.writeRecord(0x00EC, b.array());
    }
}
