package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.system.base.io.Stream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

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
            SaveOptions options, Stream resources) {
        this.formats = formats;
        this.sheet = sheet;
        this.shapes = shapes;
        this.output = output;
        this.resources = resources;
    }

    /**
     * Writes the sheet's drawing: its first MSODRAWING record opens the drawing container (the drawing's id, shape
     * count and last shape id) and the group of its shapes with the patriarch shape; then each shape's container in
     * MSODRAWING records up to its client data (the shape's id and type, its properties, its anchor at the cells or in
     * its group), its OBJ record, and where it holds text its client text box and TXO record; a group's container
     * holds its own shape and its members'.
     */
    void write(SaveOptions options) throws Exception {
        SheetCells.DrawingState state = sheet.getSheetData().getDrawingState();
        // The shape list must not be empty, and the last shape's id is taken as the drawing's
        // highest.
        int last = shapes.get(shapes.size() - 1).getId();
        ArrayList<Object> parts = new ArrayList<>();
        parts.add(header(0x000F, 0xF002));
        // The drawing id is the id above its low 10 bits, put in the record's instance bits: a
        // last id of 1026 gives instance 0x10, count 3 and last id 1026.
        parts.add(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putShort((short) (last >> 10 << 4))
            .putShort((short) 0xF008).putInt(8).putInt((last & 0x3FF) + 1).putInt(last).array());
        parts.add(header(0x000F, 0xF003));
        ByteBuffer patriarch = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        patriarch.putShort((short) 0x000F).putShort((short) 0xF004).putInt(40);
        patriarch.putShort((short) 0x0001).putShort((short) 0xF009).putInt(16).putLong(0).putLong(0);
        // The patriarch takes the drawing's base id, the last id with its low 10 bits cleared,
        // which is why the count adds one.
        patriarch.putShort((short) 0x0002).putShort((short) 0xF00A).putInt(8).putInt(last & ~0x3FF).putInt(0x0005);
        parts.add(patriarch.array());
        for (DrawingObject shape : shapes) {
            add(shape, false, parts);
        }
        // Both containers run to the end of the parts, so every shape lies inside the group and
        // the drawing.
        close(parts, 2);
        close(parts, 0);
        ByteArrayOutputStream drawing = new ByteArrayOutputStream();
        for (Object part : parts) {
            // Bytes gather until a shape or a text comes; that part first flushes them as one
            // MSODRAWING record, then is written as its own OBJ or TXO record.
            if (part instanceof byte[]) {
                drawing.write((byte[]) part);
                continue;
            }
            // The last part is always a shape or a text, so no gathered bytes are left when the
            // loop ends.
            output.writeRecord(0x00EC, drawing.toByteArray());
            drawing.reset();
            if (part instanceof DrawingObject) {
                SpreadsheetRecordWriter obj = new SpreadsheetRecordWriter(resources);
                obj.writeRecord((DrawingObject) part);
                obj.writeTo(output);
                state.count++;
            } else {
                CommentRecord text = new CommentRecord();
                text.setText((String) part);
                text.write(output);
            }
        }
    }

    /**
     * Adds the records of a shape: its container up to its client data, the shape (its OBJ record), a client text box
     * and the text (its TXO record); a group's container, then its members'.
     */
    private static void add(DrawingObject shape, boolean member, ArrayList<Object> parts) {
        // This is where the shape's records begin, which for a group is its group container's
        // header.
        int start = parts.size();
        boolean group = shape instanceof ContainerNode;
        if (group) {
            parts.add(header(0x000F, 0xF003));
        }
        parts.add(container(shape, member));
        parts.add(shape);
        String text = isNote(shape) ? shape.getTextValue()
            : shape.hasTextBody() ? shape.getTextFrame().getText() : null;
        // A note always gets a text box and a TXO record, even with no text; any other shape gets
        // them only with non-empty text.
        if (isNote(shape) || text != null && !text.isEmpty()) {
            // This is a client text box header of type 0xF00D with no data; the text itself goes
            // in the TXO record.
            parts.add(new byte[] {0, 0, 0x0D, (byte) 0xF0, 0, 0, 0, 0});
            parts.add(text);
        }
        // A group's own shape container starts one part after its group container header.
        close(parts, group ? start + 1 : start);
        if (group) {
            for (DrawingObject child : ((ContainerNode) shape).getChildren()) {
                add(child, true, parts);
            }
            // The group container is closed after the members so that its length covers theirs.
            close(parts, start);
        }
    }

    private static byte[] header(int options, int type) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort((short) options).putShort((short) type)
            .array();
    }

    /** Sets the length of the container that opens at the index to the records from there on. */
    private static void close(ArrayList<Object> parts, int index) {
        // The count starts at -8 so the container's own header is not counted; shapes and texts
        // add nothing, since they go in records of their own.
        int length = -8;
        for (int i = index; i < parts.size(); i++) {
            length += parts.get(i) instanceof byte[] ? ((byte[]) parts.get(i)).length : 0;
        }
        // The length field sits at byte 4 of the header, after the options and the type.
        ByteBuffer.wrap((byte[]) parts.get(index)).order(ByteOrder.LITTLE_ENDIAN).putInt(4, length);
    }

    /** A note (a cell comment) is a text box with its text in a TXO record. */
    private static boolean isNote(DrawingObject shape) {
        return shape.getObjectType() == 25;
    }

    /** The MSO shape type of a shape by its drawing type: line, rectangle, oval, arc, text box, picture, control. */
    static int shapeType(DrawingObject shape) {
        // Types 25 and 30 carry their own auto shape type, and any type not listed is written as
        // 201.
        switch (shape.getObjectType()) {
            case 0:
                return 0;
            case 1:
                return 20;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 19;
            case 6:
                return 202;
            case 8:
                return 75;
            case 25:
            case 30:
                return shape.getAutoShapeType();
            default:
                return 201;
        }
    }

    /**
     * A shape container (its length set later): a group's coordinates (its size in pixels), the shape (type, id,
     * anchored, a member of a group, flipped), its properties, its client anchor at the cells or its anchor in its
     * group, and its client data.
     */
    private static byte[] container(DrawingObject shape, boolean member) {
        boolean group = shape instanceof ContainerNode;
        ArrayList<int[]> properties = properties(shape);
        // the name is the complex data of its property, after the others
        byte[] name = isNote(shape) || shape.isNameEmpty() ? new byte[0]
            : (shape.getName() + '\0').getBytes(StandardCharsets.UTF_16LE);
        // The sizes work out as follows: 8 for the container header, 16 for the shape record and 8
        // for the client data make 32. A group adds a 24-byte coordinate record, a group anchor
        // takes 24 and a cell anchor 26. Properties take an 8-byte header, 6 bytes per entry and
        // the name.
        ByteBuffer b = ByteBuffer.allocate((group ? 56 : 32) + (member ? 24 : 26)
            + (properties.isEmpty() ? 0 : 8 + 6 * properties.size() + name.length)).order(ByteOrder.LITTLE_ENDIAN);
        // The length is 0 here; close sets it once the shape's later records are known.
        b.putShort((short) 0x000F).putShort((short) 0xF004).putInt(0);
        if (group) {
            b.putShort((short) 0x0001).putShort((short) 0xF009).putInt(16).putInt(0).putInt(0).putInt(shape.getWidth())
                .putInt(shape.getHeight());
        }
        // The value 2 marks a member of a group, and 0x40 and 0x80 mark the horizontal and
        // vertical flips.
        int flags = (group ? 0x0201 : 0x0A00) | (member ? 2 : 0) | (shape.isFlipX() ? 0x40 : 0)
            | (shape.isFlipY() ? 0x80 : 0);
        // The shape type fills the upper 12 bits of the first field, above version 2.
        b.putShort((short) (0x0002 | (shapeType(shape) & 0xFFF) << 4)).putShort((short) 0xF00A).putInt(8)
            .putInt(shape.getId()).putInt(flags);
        if (!properties.isEmpty()) {
            // The property count goes in the instance bits, and the length covers the 6-byte
            // entries and the name after them.
            b.putShort((short) (0x0003 | properties.size() << 4)).putShort((short) 0xF00B)
                .putInt(6 * properties.size() + name.length);
            for (int[] property : properties) {
                b.putShort((short) property[0]).putInt(property[1]);
            }
            b.put(name);
        }
        if (member) {
            AnchorOffset a = shape.getGroupAnchor();
            b.putShort((short) 0).putShort((short) 0xF00F).putInt(16).putInt((int) Math.round(a.getLeft()))
                .putInt((int) Math.round(a.getTop())).putInt((int) Math.round(a.getRight()))
                .putInt((int) Math.round(a.getBottom()));
        } else {
            // 0 moves and sizes with the cells, 2 moves with them, 3 neither
            AnchorOffset a = shape.getAnchor();
            // The placement type must be 0 to 2 or the lookup throws; offsets and cell indexes are
            // cut to 16 bits.
            b.putShort((short) 0).putShort((short) 0xF010).putInt(18)
                .putShort((short) new int[] {3, 2, 0}[shape.getPlacementType()])
                .putShort((short) shape.getUpperLeftColumn()).putShort((short) a.getLeftOffset())
                .putShort((short) shape.getUpperLeftRow()).putShort((short) a.getTopOffset())
                .putShort((short) shape.getLowerRightColumn()).putShort((short) a.getRightOffset())
                .putShort((short) shape.getLowerRightRow()).putShort((short) a.getBottomOffset());
        }
        // An empty client data record ends the container, and the shape's data follows in its OBJ
        // record.
        b.putShort((short) 0).putShort((short) 0xF011).putInt(0);
        return b.array();
    }

    /**
     * The properties of a shape, by id: a note's (no text id, fitted text, the tooltip colours); the rotation, a
     * picture's place in the blip store, the fill and the line of the others; the name; hidden.
     */
    private static ArrayList<int[]> properties(DrawingObject shape) {
        ArrayList<int[]> properties = new ArrayList<>();
        if (isNote(shape)) {
            properties.add(new int[] {0x0080, 0});
            properties.add(new int[] {0x00BF, 0x00080008});
            properties.add(new int[] {0x0181, 0x08000050});
            properties.add(new int[] {0x0183, 0x08000050});
            properties.add(new int[] {0x01BF, 0x00110010});
            properties.add(new int[] {0x01C0, 0x08000051});
        } else {
            if (shape.getRotation() != 0) {
                // Rotation is stored as 16.16 fixed point, so 30 degrees gives 1966080.
                properties.add(new int[] {0x0004, (int) Math.round(shape.getRotation() * 65536)});
            }
            if (shape instanceof PictureShape) {
                if (((PictureShape) shape).getImageIndex() > 0) {
                    // An index of 0 means the picture is not in the blip store, so no entry is
                    // written.
                    properties.add(new int[] {0x4104, ((PictureShape) shape).getImageIndex()});
                }
            } else if (!(shape instanceof ContainerNode)) {
                if (!shape.isFillVisible()) {
                    properties.add(new int[] {0x01BF, 0x00110000});
                } else if (shape.getFill().getFillType() == 2) {
                    properties.add(new int[] {0x0181, bgr(shape.getFill().getColor().getColor())});
                    properties.add(new int[] {0x01BF, 0x00110010});
                }
                FontSpec line = shape.getBorder().getLine();
                if (line.getFillType() != 1) {
                    if (line.getColor() != null) {
                        properties.add(new int[] {0x01C0, bgr(line.getColor())});
                    }
                    if (line.getWidth() > 0) {
                        // The width is in EMUs at 12700 per point, so 1.5 points gives 19050.
                        properties.add(new int[] {0x01CB, (int) Math.round(line.getWidth() * 12700)});
                    }
                    properties.add(new int[] {0x01CE, 0});
                    properties.add(new int[] {0x01D0, line.getBeginArrowType()});
                    properties.add(new int[] {0x01D1, line.getEndArrowType()});
                }
                properties.add(new int[] {0x01FF, line.getFillType() == 1 ? 0x00080000 : 0x00080008});
            }
        }
        if (!isNote(shape) && !shape.isNameEmpty()) {
            // The value is the name's byte size with its terminator and must match the UTF-16LE
            // bytes put after the entries; "ab" gives 6.
            properties.add(new int[] {0xC380, (shape.getName().length() + 1) * 2});
        }
        if (shape.isHidden() || isNote(shape)) {
            // A note always gets this entry, whether hidden or not.
            properties.add(new int[] {0x03BF, shape.isHidden() ? 0x00020002 : 0x00020000});
        }
        return properties;
    }

    /** An Office drawing colour: red, green and blue from the low byte up. */
    private static int bgr(Color color) {
        // For example, red 0x12, green 0x34 and blue 0x56 give 0x563412.
        return color.getR() | color.getG() << 8 | color.getB() << 16;
    }

    /**
     * Gives each picture of the shape (or of its members) its place in the workbook's blip store (1-based; 0 for an
     * image of a kind the store does not take), adding the picture's FBSE record with its blip when the image is new,
     * else counting one more reference to it.
     */
    static void storePictures(DrawingObject shape, ArrayList<ByteBuffer> images, ArrayList<byte[]> store)
            throws Exception {
        if (shape instanceof ContainerNode) {
            for (DrawingObject child : ((ContainerNode) shape).getChildren()) {
                storePictures(child, images, store);
            }
            return;
        }
        if (!(shape instanceof PictureShape) || shape.getImageBytes() == null) {
            return;
        }
        ByteBuffer image = ByteBuffer.wrap(shape.getImageBytes());
        // ByteBuffer equality compares contents, so the same bytes held in another array still
        // find the stored picture.
        int index = images.indexOf(image);
        // The images and store lists grow together, so an index in one names the same picture in
        // the other; a refused image is never added and is tried again each time.
        if (index < 0) {
            ImageData data = new ImageData(shape.getImageBytes());
            // an SVG picture is kept as the PNG it shows
            byte[] record = blip(data.getType() == 68 ? new ImageData(data.toRaster(shape.getWidth(), shape.getHeight())) : data);
            if (record == null) {
                ((PictureShape) shape).setImageIndex(0);
                return;
            }
            images.add(image);
            store.add(record);
            index = store.size() - 1;
        }
        // The shape's index is 1-based, one above the picture's place in the list.
        ByteBuffer record = ByteBuffer.wrap(store.get(index)).order(ByteOrder.LITTLE_ENDIAN);
        // The reference count sits at byte 32 of the FBSE record, after an 8-byte header, 2 type
        // bytes, a 16-byte id, a 2-byte tag and a 4-byte size.
        record.putInt(32, record.getInt(32) + 1);
        ((PictureShape) shape).setImageIndex(index + 1);
    }

    /**
     * The FBSE record of a picture (EMF, WMF, JPEG, PNG, DIB or TIFF; null for another kind) with its blip: the kind,
     * the MD5 of the picture as its id, the blip's size, no references yet, then the blip (the id; a bitmap after a
     * tag, a DIB without the BMP file header; a metafile deflated after its size, no bounds and the deflated size, a
     * WMF without its placeable header).
     */
    private static byte[] blip(ImageData image) throws Exception {
        int type = image.getType();
        int instance = type == 2 ? 0x3D4 : type == 3 ? 0x216 : type == 5 ? 0x46A : type == 6 ? 0x6E0 : type == 7 ? 0x7A8
            : type == 17 ? 0x6E4 : 0;
        if (instance == 0) {
            return null;
        }
        byte[] data = image.getBytes();
        // A DIB loses its 14-byte BMP file header, and a WMF starting D7 CD loses its 22-byte
        // placeable header.
        if (type == 7 || type == 3 && data[0] == (byte) 0xD7 && data[1] == (byte) 0xCD) {
            data = Arrays.copyOfRange(data, type == 7 ? 14 : 22, data.length);
        }
        // The id is the MD5 of the blip data as stored, taken before deflating.
        byte[] id = MessageDigest.getInstance("MD5").digest(data);
        byte[] head = {(byte) 0xFF};
        // Of the kinds taken, only the metafiles are 3 or below.
        if (type <= 3) {
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
                out.write(data);
            }
            // The 34 bytes are the uncompressed size, 24 zeroed bytes, the deflated size,
            // compression 0 and filter 0xFE.
            head = ByteBuffer.allocate(34).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).put(new byte[24])
                .putInt(deflated.size()).put((byte) 0).put((byte) 0xFE).array();
            data = deflated.toByteArray();
        }
        // For example, a 1000-byte PNG with its 1-byte tag gives a size of 1025 (adding an 8-byte
        // header and a 16-byte id) and a 1069-byte record.
        int size = 24 + head.length + data.length;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) (0x0002 | type << 4)).putShort((short) 0xF007).putInt(36 + size);
        // References start at 0, and storePictures counts each use.
        b.put((byte) type).put((byte) type).put(id).putShort((short) 0x00FF).putInt(size).putInt(0).putInt(0).putInt(0);
        b.putShort((short) (instance << 4)).putShort((short) (0xF018 + type)).putInt(size - 8).put(id).put(head)
            .put(data);
        return b.array();
    }

    /**
     * Reads the password data after the protection flags ([MS-XLSB] IPDPasswordData and szAlgName): the hash and the
     * salt, each a 4-byte length and its bytes, then the hash algorithm's name; the spin count was read before them.
     */
    static void readHashData(ProtectionSettings data, byte[] payload, int offset, int spinCount) {
        // Each length is a byte count read at the offset, with its bytes following; a hash length
        // of 64 at offset 10 puts the salt's length at 78.
        int length = BitConverter.readInt32(payload, offset);
        data.hash = Arrays.copyOfRange(payload, offset + 4, offset + 4 + length);
        offset += 4 + length;
        length = BitConverter.readInt32(payload, offset);
        data.salt = Arrays.copyOfRange(payload, offset + 4, offset + 4 + length);
        offset += 4 + length;
        data.algorithm = ArrayCopier.readString(payload, offset);
        // The spin count comes in from the caller, since it was read before the hash.
        data.spinCount = spinCount;
    }
}
