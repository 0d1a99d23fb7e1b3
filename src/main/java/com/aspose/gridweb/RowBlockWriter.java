package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes the DV records (0x01BE) of a data validation: its flags, messages and formulas with its ranges, at most
 * blockSize ranges a record (total ranges in all).
 */
public class RowBlockWriter {
    final SheetModel sheet;
    /**
     * At most 512 ranges go in a record: 1300 ranges take three records of 512, 512 and 276.
     */
    final int blockSize = 512;
    int total;
    private Area validation;
    private int next;

    RowBlockWriter(SheetModel sheet) {
        this.sheet = sheet;
    }

    /** Takes a validation; false when it covers no cells. */
    boolean prepare(Area validation) {
        this.validation = validation;
        total = validation.areas.size();
        next = 0;
        return total > 0;
    }

    boolean hasMore() {
        return next < total;
    }

    /** Writes the record of the next ranges. */
    void write(BinaryOutput output) {
        // The last record takes what is left.
        int end = Math.min(total, next + blockSize);
        String[] texts = validation.getRecordTexts();
        byte[] f1 = CfRecord.tokens(validation.formula1);
        byte[] f2 = CfRecord.tokens(validation.formula2);
        int flags = validation.getRecordFlags();
        // A non-zero byte 2 means the characters take two bytes each, else one.
        int step = f1.length > 3 && f1[2] != 0 ? 2 : 1;
        // a list of values is a text of them with commas; the record keeps it with zero characters (fStrLookup)
        if ((flags & 0xF) == 3 && f1.length > 3 && f1[0] == 0x17 && 3 + step * (f1[1] & 0xFF) == f1.length) {
            flags |= 0x80;
            for (int i = 3; i < f1.length; i += step) {
                // With two-byte characters only a comma whose second byte is 0 is replaced.
                if (f1[i] == ',' && (step == 1 || f1[i + 1] == 0)) {
                    f1[i] = 0;
                }
            }
        }
        byte[][] chars = new byte[4][];
        int size = 4 + 4 + f1.length + 4 + f2.length + 2 + 8 * (end - next);
        for (int i = 0; i < 4; i++) {
            if (texts[i] == null || texts[i].isEmpty()) {
                // An empty or missing text is written as one NUL character, so no string has
                // length 0.
                texts[i] = "\0";
            }
            chars[i] = BiffStrings.encode(texts[i]);
            size += 3 + chars[i].length;
        }
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(flags);
        for (int i = 0; i < 4; i++) {
            // Flag 0 when each character took one byte, else 1.
            b.putShort((short) texts[i].length()).put((byte) (chars[i].length == texts[i].length() ? 0 : 1)).put(chars[i]);
        }
        b.putShort((short) f1.length).putShort((short) 0).put(f1).putShort((short) f2.length).putShort((short) 0).put(f2);
        b.putShort((short) (end - next));
        for (int i = next; i < end; i++) {
            ConditionalFormatBlock.putRef(b, validation.areas.get(i));
        }
        // The next call starts after these ranges; hasMore turns false after the last record.
        next = end;
        output.writeRecord(0x01BE, b.array());
    }
}
