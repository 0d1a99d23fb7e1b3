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
     * Writes each shape: its MSODRAWING record (a shape container with the shape's id and type, its anchor at the
     * cells and its client data) and its OBJ record.
     */
    void write(SaveOptions2 options) throws Exception {
        SheetCells.DrawingState state = sheet.getSheetData().getDrawingState();
        for (DrawingObject shape : shapes) {
            ByteBuffer b = ByteBuffer.allocate(58).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) 0x000F).putShort((short) 0xF004).putInt(50);
            b.putShort((short) (0x0002 | (shape.getAutoShapeType() & 0xFFF) << 4)).putShort((short) 0xF00A).putInt(8)
                .putInt(shape.getId()).putInt(0x0A00);
            b.putShort((short) 0).putShort((short) 0xF010).putInt(18).putShort((short) 0)
                .putShort((short) shape.getUpperLeftColumn()).putShort((short) 0).putShort((short) shape.getUpperLeftRow())
                .putShort((short) 0).putShort((short) shape.getLowerRightColumn()).putShort((short) 0)
                .putShort((short) shape.getLowerRightRow()).putShort((short) 0);
            b.putShort((short) 0).putShort((short) 0xF011).putInt(0);
            output.writeRecord(0x00EC, b.array());
            SpreadsheetRecordWriter obj = new SpreadsheetRecordWriter(resources);
            obj.writeRecord(shape);
            obj.writeTo(output);
            state.count++;
        }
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
