package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The HLINK record (0x01B8) of a hyperlink: the cells it covers and its target, a URL (with "://" or "mailto:") or a
 * place in the workbook (Sheet1!A1).
 */
public class HlinkRecord {
    private static final byte[] HLINK_CLSID = {(byte) 0xD0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9, (byte) 0xBA,
        (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
    private static final byte[] URL_CLSID = {(byte) 0xE0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9, (byte) 0xBA,
        (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
    private final CellArea area;
    private final String target;

    /** A link over the cells of the area (the reference is their text) to the target. */
    HlinkRecord(String reference, CellArea area, String target, CellReference link) {
        // A given area wins; otherwise the cells are read from the reference text.
        this.area = area != null ? area : HlinkTooltipRecord.parseRange(reference);
        this.target = target;
    }

    void write(BinaryOutput output) {
        // Only "://" or a "mailto:" start makes a URL; anything else is written as a place in the
        // workbook.
        boolean url = target.contains("://") || target.startsWith("mailto:");
        // UTF-16LE with the terminating null included: "A1" gives 6 bytes.
        byte[] chars = (target + "\0").getBytes(StandardCharsets.UTF_16LE);
        // 32 fixed bytes: four 2-byte bounds 8, class id 16, two ints 8. A URL adds its class id
        // and a byte length (20); a place adds a character count (4).
        ByteBuffer b = ByteBuffer.allocate(32 + (url ? 20 : 4) + chars.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) area.firstRow).putShort((short) area.lastRow).putShort((short) area.firstColumn)
            .putShort((short) area.lastColumn).put(HLINK_CLSID).putInt(2);
        if (url) {
            // The URL's length is in bytes, null included.
            b.putInt(0x03).put(URL_CLSID).putInt(chars.length);
        } else {
            // The place's length is in characters, null included: "Sheet1!A1" gives 10.
            b.putInt(0x08).putInt(target.length() + 1);
        }
        b.put(chars);
        output.writeRecord(0x01B8, b.array());
    }
}
