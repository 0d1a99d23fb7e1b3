package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.system.base.io.Stream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Writes shapes; reads the password data of the binary sheet protection record (BrtSheetProtectionIso) for the
 * sheet reader.
 */
public class ShapeWriter {
    private final FormatTable formats;
    private final SheetModel sheet;
    private final ArrayList<DrawingObject> shapes;
    private final BinaryOutput output;
    private final Stream resources;

    /** A writer of the shapes of a sheet; the OBJ records of controls read their data from the resources. */
    ShapeWriter(FormatTable formats, SheetModel sheet, ArrayList<DrawingObject> shapes, BinaryOutput output,
            SaveOptions2 options, Stream resources) {
        this.formats = formats;
        this.sheet = sheet;
        this.shapes = shapes;
        this.output = output;
        this.resources = resources;
    }

    /**
     * Writes the sheet's drawing: its first MSODRAWING record opens the drawing container (the drawing's id, shape
     * count and last shape id) and the group of its shapes with the patriarch shape; then each shape's MSODRAWING
     * record (a shape container with the shape's id and type, a note's properties, its anchor at the cells and its
     * client data) and its OBJ record; a note's text box follows as a client text box and its TXO record.
     */
    void write(SaveOptions2 options) throws Exception {
        SheetCells.DrawingState state = sheet.getSheetData().getDrawingState();
        byte[][] containers = new byte[shapes.size()][];
        int size = 48;
        for (int i = 0; i < containers.length; i++) {
            containers[i] = container(shapes.get(i));
            size += containers[i].length + (isNote(shapes.get(i)) ? 8 : 0);
        }
        // the shapes' ids follow the patriarch's, the first of the drawing's block of 1024 ids
        int patriarch = shapes.get(0).getId() & ~0x3FF;
        ByteBuffer head = ByteBuffer.allocate(80 + containers[0].length).order(ByteOrder.LITTLE_ENDIAN);
        head.putShort((short) 0x000F).putShort((short) 0xF002).putInt(24 + size);
        head.putShort((short) (patriarch >> 10 << 4)).putShort((short) 0xF008).putInt(8).putInt(shapes.size() + 1)
            .putInt(shapes.get(shapes.size() - 1).getId());
        head.putShort((short) 0x000F).putShort((short) 0xF003).putInt(size);
        head.putShort((short) 0x000F).putShort((short) 0xF004).putInt(40);
        head.putShort((short) 0x0001).putShort((short) 0xF009).putInt(16).putLong(0).putLong(0);
        head.putShort((short) 0x0002).putShort((short) 0xF00A).putInt(8).putInt(patriarch).putInt(0x0005);
        head.put(containers[0]);
        for (int i = 0; i < containers.length; i++) {
            DrawingObject shape = shapes.get(i);
            output.writeRecord(0x00EC, i == 0 ? head.array() : containers[i]);
            SpreadsheetRecordWriter obj = new SpreadsheetRecordWriter(resources);
            obj.writeRecord(shape);
            obj.writeTo(output);
            if (isNote(shape)) {
                output.writeRecord(0x00EC, new byte[] {0, 0, 0x0D, (byte) 0xF0, 0, 0, 0, 0});
                CommentRecord text = new CommentRecord();
                text.setText(shape.getTextValue());
                text.write(output);
            }
            state.count++;
        }
    }

    /** A note (a cell comment) is a text box with its text in a TXO record. */
    private static boolean isNote(DrawingObject shape) {
        return shape.getObjectType() == 25;
    }

    /**
     * A shape container: the shape (type, id, anchored), a note's properties (no text id, fitted text, the tooltip
     * colours, hidden unless shown), its client anchor at the cells and its client data; a note's container counts
     * the client text box that follows its OBJ record.
     */
    private static byte[] container(DrawingObject shape) {
        boolean note = isNote(shape);
        ByteBuffer b = ByteBuffer.allocate(note ? 108 : 58).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x000F).putShort((short) 0xF004).putInt(note ? 108 : 50);
        b.putShort((short) (0x0002 | (shape.getAutoShapeType() & 0xFFF) << 4)).putShort((short) 0xF00A).putInt(8)
            .putInt(shape.getId()).putInt(0x0A00);
        if (note) {
            b.putShort((short) 0x0073).putShort((short) 0xF00B).putInt(42);
            b.putShort((short) 0x0080).putInt(0).putShort((short) 0x00BF).putInt(0x00080008)
                .putShort((short) 0x0181).putInt(0x08000050).putShort((short) 0x0183).putInt(0x08000050)
                .putShort((short) 0x01BF).putInt(0x00110010).putShort((short) 0x01C0).putInt(0x08000051)
                .putShort((short) 0x03BF).putInt(shape.isHidden() ? 0x00020002 : 0x00020000);
        }
        b.putShort((short) 0).putShort((short) 0xF010).putInt(18).putShort((short) 0)
            .putShort((short) shape.getUpperLeftColumn()).putShort((short) 0).putShort((short) shape.getUpperLeftRow())
            .putShort((short) 0).putShort((short) shape.getLowerRightColumn()).putShort((short) 0)
            .putShort((short) shape.getLowerRightRow()).putShort((short) 0);
        b.putShort((short) 0).putShort((short) 0xF011).putInt(0);
        return b.array();
    }

    /**
     * Reads the password data after the protection flags ([MS-XLSB] IPDPasswordData and szAlgName): the hash and the
     * salt, each a 4-byte length and its bytes, then the hash algorithm's name; the spin count was read before them.
     */
    static void readHashData(ProtectionSettings data, byte[] payload, int offset, int spinCount) {
        int length = BitConverter.readInt32(payload, offset);
        data.hash = Arrays.copyOfRange(payload, offset + 4, offset + 4 + length);
        offset += 4 + length;
        length = BitConverter.readInt32(payload, offset);
        data.salt = Arrays.copyOfRange(payload, offset + 4, offset + 4 + length);
        offset += 4 + length;
        data.algorithm = ArrayCopier.readString(payload, offset);
        data.spinCount = spinCount;
    }
}
