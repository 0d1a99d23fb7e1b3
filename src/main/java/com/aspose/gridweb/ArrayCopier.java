package com.aspose.gridweb;

import com.aspose.gridweb.common.lang.GuidValue;
import com.aspose.gridweb.common.system.BitConverter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Reads the strings, GUIDs, ranges and byte arrays of binary workbook records ([MS-XLSB] 2.5): wide strings with a
 * 4-byte character count (-1 for none), short strings with a 2-byte count, ranges of four 4-byte values.
 */
public final class ArrayCopier {
    private ArrayCopier() {
    }

    /** An XLWideString (or XLNullableWideString) at the offset; null when its count is -1. */
    static String readString(byte[] buffer, int offset) {
        int count = BitConverter.readInt32(buffer, offset);
        if (count == -1) {
            return null;
        }
        // The sum is taken in long so a huge count cannot wrap past the check; a count of 3 at
        // offset 0 needs 10 bytes.
        if (count < 0 || offset + 4L + 2L * count > buffer.length) {
            throw new IllegalStateException("Invalid string length: " + count);
        }
        return new String(buffer, offset + 4, count * 2, StandardCharsets.UTF_16LE);
    }

    /** The wide string at offset[0], moving offset[0] past it. */
    static String readString(byte[] buffer, int[] offset) {
        String text = readString(buffer, offset[0]);
        // The offset moves past the 4-byte count and 2 bytes per character read; a missing string
        // moves it only 4 bytes.
        offset[0] += 4 + (text == null ? 0 : text.length() * 2);
        return text;
    }

    static String readNextString(byte[] buffer, int[] offset) {
        return readString(buffer, offset);
    }

    static String readStringAt(byte[] buffer, int[] offset) {
        return readString(buffer, offset);
    }

    static String readStringAndAdvance(byte[] buffer, int[] offset) {
        return readString(buffer, offset);
    }

    /** A wide string that may be missing: null when nullable and its count is -1, or when it is empty. */
    static String readOptionalString(byte[] buffer, int offset, boolean nullable) {
        int count = BitConverter.readInt32(buffer, offset);
        // The && binds first, so an empty string gives null whether or not nullable; a count of -1
        // that is not nullable still reaches readString, which also gives null.
        if (count == -1 && nullable || count == 0) {
            return null;
        }
        return readString(buffer, offset);
    }

    /** An LPWideString: a 2-byte character count and the characters. */
    static String readStringValue(byte[] buffer, int offset) {
        int count = BitConverter.readUInt16(buffer, offset);
        return new String(buffer, offset + 2, count * 2, StandardCharsets.UTF_16LE);
    }

    /** A font name of 32 characters, ended by the first NUL. */
    static String readFixedString(byte[] buffer, int offset) {
        // 64 bytes are 32 UTF-16 characters; without a NUL all 32 are kept.
        String text = new String(buffer, offset, 64, StandardCharsets.UTF_16LE);
        int end = text.indexOf('\0');
        return end < 0 ? text : text.substring(0, end);
    }

    static GuidValue readGuid(byte[] buffer, int offset) {
        byte[] bytes = new byte[16];
        System.arraycopy(buffer, offset, bytes, 0, 16);
        return new GuidValue(bytes);
    }

    /** Writes the 16 bytes of a GUID (the first three fields little endian). */
    static void write(GuidValue guid, byte[] buffer, int offset) {
        // Going through the text form leaves the byte order to the UUID overload.
        write(UUID.fromString(guid.toString()), buffer, offset);
    }

    /** Writes the 16 bytes of a UUID in the GUID byte order. */
    static void write(UUID uuid, byte[] buffer, int offset) {
        long high = uuid.getMostSignificantBits();
        long low = uuid.getLeastSignificantBits();
        BitConverter.putInt(buffer, offset, (int) (high >>> 32));
        BitConverter.putShort(buffer, offset + 4, (short) (high >>> 16));
        BitConverter.putShort(buffer, offset + 6, (short) high);
        // The last 8 bytes go most significant first.
        for (int i = 0; i < 8; i++) {
            buffer[offset + 8 + i] = (byte) (low >>> (56 - 8 * i));
        }
    }

    /** An RfX: first row, last row, first column and last column. */
    static CellRange readRange(byte[] buffer, int offset) {
        // The record stores first row, last row, first column and last column at 0, 4, 8 and 12,
        // while CellRange.of takes first row, first column, last row, last column.
        return CellRange.of(BitConverter.readInt32(buffer, offset), BitConverter.readInt32(buffer, offset + 8),
                BitConverter.readInt32(buffer, offset + 4), BitConverter.readInt32(buffer, offset + 12));
    }

    /** An UncheckedSqRfX: a 4-byte count and the ranges. */
    static ArrayList<CellRange> readRanges(byte[] buffer, int offset) {
        int count = BitConverter.readInt32(buffer, offset);
        // Each range is 16 bytes: a count of 2 needs 36 bytes from the offset.
        if (count < 0 || offset + 4L + 16L * count > buffer.length) {
            throw new IllegalStateException("Invalid range count: " + count);
        }
        ArrayList<CellRange> ranges = new ArrayList<CellRange>(count);
        for (int i = 0; i < count; i++) {
            ranges.add(readRange(buffer, offset + 4 + 16 * i));
        }
        return ranges;
    }

    static ArrayList<CellRange> readRangeCollection(byte[] buffer, int offset) {
        return readRanges(buffer, offset);
    }

    /** An RfX as the cell range of a revision record. */
    static CellArea readRange2(byte[] buffer, int offset) {
        CellRange range = readRange(buffer, offset);
        return CellArea.create(range.startRow, range.startColumn, range.endRow, range.endColumn);
    }

    /** An UncheckedSqRfX as the cell ranges of a revision record. */
    static ArrayList<CellArea> readRangeList(byte[] buffer, int offset) {
        ArrayList<CellArea> list = new ArrayList<CellArea>();
        for (CellRange range : readRanges(buffer, offset)) {
            CellArea r = new CellArea();
            r.firstRow = range.startRow;
            r.lastRow = range.endRow;
            r.firstColumn = range.startColumn;
            r.lastColumn = range.endColumn;
            list.add(r);
        }
        return list;
    }

    /**
     * The two formulas of a data validation at offset[0], each as its parsed formula (token count, tokens, extra
     * size, extra data), moving offset[0] past them; null when the record ends first.
     */
    static byte[][] readByteArrays(byte[] buffer, int[] offset) {
        byte[][] formulas = new byte[2][];
        for (int i = 0; i < 2; i++) {
            int start = offset[0];
            // Each formula needs its two 4-byte sizes; a record ending before the first gives
            // null, one ending before the second leaves the second null.
            if (start + 8 > buffer.length) {
                return i == 0 ? null : formulas;
            }
            int tokens = BitConverter.readInt32(buffer, start);
            // The extra size follows the token bytes.
            int extra = BitConverter.readInt32(buffer, start + 4 + tokens);
            int length = 8 + tokens + extra;
            if (tokens < 0 || extra < 0 || start + (long) length > buffer.length) {
                throw new IllegalStateException("Invalid formula length at " + start);
            }
            // A formula with no tokens stays null, but its bytes are still skipped: tokens 0 and
            // extra 0 move the offset by 8.
            if (tokens > 0) {
                formulas[i] = new byte[length];
                System.arraycopy(buffer, start, formulas[i], 0, length);
            }
            offset[0] = start + length;
        }
        return formulas;
    }
}
