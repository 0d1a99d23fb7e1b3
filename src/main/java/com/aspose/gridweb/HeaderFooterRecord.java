package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The HEADERFOOTER record (0x089C) of a sheet or custom view: the view's GUID (zero for the sheet), whether even and
 * first pages have headers of their own, scaling and alignment with the page, and the headers and footers of even
 * and first pages.
 */
public class HeaderFooterRecord {
    private final byte[] guid = new byte[16];
    private int flags;
    private final String[] texts = new String[4];

    /** Takes the settings of the page setup; guid is the custom view's, or null for the sheet. */
    void setup(PrintSettings settings, byte[] guid) {
        if (guid != null) {
            // At most 16 bytes are copied. With a shorter or null guid, the other bytes keep their
            // earlier values (zero on the first call).
            System.arraycopy(guid, 0, this.guid, 0, Math.min(16, guid.length));
        }
        // Only the low four flag bits are kept.
        flags = settings.getHeaderFooterFlags() & 0x0F;
        for (int i = 0; i < 4; i++) {
            texts[i] = settings.getSectionText(i);
        }
    }

    void write(BinaryOutput output) {
        byte[][] chars = new byte[4][];
        // 38 fixed bytes: type 2, zero field 2, 8 zero bytes, GUID 16, flags 2, four 2-byte
        // lengths 8. Each present text adds a flag byte and its encoded bytes.
        int size = 38;
        for (int i = 0; i < 4; i++) {
            chars[i] = texts[i] == null || texts[i].isEmpty() ? null : BiffStrings.encode(texts[i]);
            size += chars[i] == null ? 0 : 1 + chars[i].length;
        }
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x089C).putShort((short) 0).putLong(0).put(guid).putShort((short) flags);
        for (int i = 0; i < 4; i++) {
            // Lengths count the text's characters; an absent or empty text has length 0 and no
            // bytes below.
            b.putShort((short) (chars[i] == null ? 0 : texts[i].length()));
        }
        for (int i = 0; i < 4; i++) {
            if (chars[i] != null) {
                // Flag 0 when the encoding took one byte per character, else 1.
                b.put((byte) (chars[i].length == texts[i].length() ? 0 : 1)).put(chars[i]);
            }
        }
        output.writeRecord(0x089C, b.array());
    }
}
