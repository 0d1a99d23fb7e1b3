/*
 * Writes a filter column's criteria as an AUTOFILTER record: the column, a flag word, two 10-byte
 * criteria blocks, then the text of any non-numeric criteria. setItem must be called before write,
 * since write reads everything from the item.
 */
package com.aspose.gridweb;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An AUTOFILTER record of a sheet (0x009E): the criteria of a filtered column. As a child of a comment's drawing it
 * carries the record (childRecord) written for one of the comment's shapes.
 */
public class ShapeRecord {
    RawBytesRecord childRecord;
    private ColumnItem item;

    void setItem(ColumnItem item) {
        this.item = item;
    }

    /**
     * Type 4 with the operator and a double for a number, type 6 with the operator and the text
     * length for any other value; a null value leaves all ten bytes zero.
     */
    private static byte[] doper(int operator, Object value) {
        ByteBuffer b = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
        if (value instanceof Number) {
            b.put((byte) 4).put((byte) operator).putDouble(((Number) value).doubleValue());
        } else if (value != null) {
            b.put((byte) 6).put((byte) operator).putInt(0).put((byte) value.toString().length()).put((byte) 1);
        }
        return b.array();
    }

    void write(BinaryOutput output) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The join goes in the low two bits; bits 2 and 3 mark operator 2 with a value in the
        // first or second criterion.
        int flags = item.join & 3;
        if (item.operator1 == 2 && item.value1 != null) {
            flags |= 4;
        }
        if (item.operator2 == 2 && item.value2 != null) {
            flags |= 8;
        }
        // Low byte first, so column 260 writes 4, then 1.
        body.write(item.column);
        body.write(item.column >> 8);
        body.write(flags);
        body.write(flags >> 8);
        body.writeBytes(doper(item.operator1, item.value1));
        body.writeBytes(doper(item.operator2, item.value2));
        for (Object value : new Object[] {item.value1, item.value2}) {
            if (value != null && !(value instanceof Number)) {
                byte[] chars = BiffStrings.encode(value.toString());
                // 0 when the encoding gives one byte per character, otherwise 1.
                body.write(chars.length == value.toString().length() ? 0 : 1);
                body.writeBytes(chars);
            }
        }
        output.writeRecord(0x009E, body.toByteArray());
    }
}
