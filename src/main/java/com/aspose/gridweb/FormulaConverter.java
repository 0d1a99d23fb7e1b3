/*
 * Rewrites a stored formula's token stream from one layout to the other: the BIFF8 form has a
 * 2-byte length and 2-byte rows, the large-grid form a 4-byte length and 4-byte rows. The
 * direction comes from the token reader. update walks the tokens once. It sizes each one with
 * tokenSize in the source layout, writes it through convert in the target layout, and records in
 * an offset map where each source token starts in the output. patchJumps then uses that map to
 * re-aim the jump offsets of attribute tokens, because the tokens they skip over change size. The
 * result goes into the inherited data field; update gives false for input it cannot size or
 * convert.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.core.io.ByteWriter;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Converts the stored formulas of a document's records from the layout the token reader reads (BIFF8: 2-byte token
 * length and rows; large grid: 4-byte token length and rows) to the other one.
 */
public class FormulaConverter extends RecordVisitor {
    /**
     * True when the source is BIFF8 and the output is the 4-byte-row layout; false for the
     * opposite direction.
     */
    private final boolean fromLegacy;

    public FormulaConverter(TokenReader reader, FormulaParser parser) {
        this.fromLegacy = reader.isLegacy();
        this.parseContext = parser;
    }

    /**
     * On true, data holds the new length header, the converted tokens, then the source bytes that
     * followed the token stream. On false, data is not assigned here.
     */
    @Override
    boolean update(byte[] source, int offset, int length) {
        int header = fromLegacy ? 2 : 4;
        if (source == null) {
            return false;
        }
        // A negative length means the rest of the buffer: with offset 10, length -1 and a 30-byte
        // source, 20 bytes are available.
        int available = (length < 0 ? source.length : offset + length) - offset;
        if (available < header) {
            return false;
        }
        int tokens = fromLegacy ? BitConverter.readUInt16(source, offset) : BitConverter.readInt32(source, offset);
        int start = offset + header;
        // A length field larger than the buffer is cut at the buffer's end, so reading never
        // passes it.
        int end = Math.min(start + tokens, offset + available);
        ByteArrayOutputStream out = new ByteArrayOutputStream(available + 16);
        // One slot per source byte plus one for end. Slots that stay -1 lie inside a token and
        // cannot be jump targets.
        int[] map = new int[Math.max(end - start, 0) + 1];
        Arrays.fill(map, -1);
        int pos = start;
        while (pos < end) {
            int token = source[pos] & 0xFF;
            // Folds the operand-class bits into the reference class, so 0x44 and 0x64 both become
            // 0x24 and share one case.
            int base = token < 0x20 ? token : (token & 0x1F) | 0x20;
            int size = tokenSize(source, pos, base);
            // An unknown token (size -1) or one reaching past end stops the conversion, so nothing
            // is written.
            if (size <= 0 || pos + size > end) {
                return false;
            }
            // a call of a function BIFF8 has no index for (past BAHTTEXT, 368) is not turned byte for byte
            if (!fromLegacy && (base == 0x21 || base == 0x22)
                    && (BitConverter.readUInt16(source, pos + (base == 0x21 ? 1 : 2)) & 0x7FFF) > 368) {
                return false;
            }
            // Recorded before convert writes the token, so the slot holds the token's first output
            // byte.
            map[pos - start] = out.size();
            convert(source, pos, base, size, out);
            pos += size;
        }
        // The end slot lets a jump that lands just after the last token be re-aimed too.
        map[pos - start] = out.size();
        byte[] converted = out.toByteArray();
        patchJumps(source, start, end, map, converted);
        // Bytes between the token stream and the end of the available range are copied unchanged
        // after the converted tokens.
        int extra = offset + available - end;
        int newHeader = fromLegacy ? 4 : 2;
        data = new byte[newHeader + converted.length + extra];
        if (fromLegacy) {
            ByteWriter.writeInt(data, 0, converted.length);
        } else {
            ByteWriter.writeShort(data, 0, (short) converted.length);
        }
        System.arraycopy(converted, 0, data, newHeader, converted.length);
        System.arraycopy(source, end, data, newHeader + converted.length, extra);
        return true;
    }

    /**
     * Row width of the source layout; the target uses the other width.
     */
    private int rowSize() {
        return fromLegacy ? 2 : 4;
    }

    /** Rewrites the jump offsets of attribute tokens (if, choose, skip) to the token positions of the output. */
    private void patchJumps(byte[] s, int start, int end, int[] map, byte[] converted) {
        for (int pos = start; pos < end; ) {
            int token = s[pos] & 0xFF;
            int base = token < 0x20 ? token : (token & 0x1F) | 0x20;
            int size = tokenSize(s, pos, base);
            int flags = base == 0x19 ? s[pos + 1] & 0xFF : 0;
            // Choose (0x04) carries its count at pos+2 and count+1 offsets from pos+4; if (0x02)
            // and skip (0x08) carry one offset at pos+2.
            int jumps = (flags & 0x04) != 0 ? BitConverter.readUInt16(s, pos + 2) + 1 : (flags & 0x0A) != 0 ? 1 : 0;
            // A skip offset counts one byte less than the distance to its target, so one is added
            // here and removed again when the new offset is written.
            int skip = (flags & 0x04) == 0 && (flags & 0x08) != 0 ? 1 : 0;
            for (int i = 0; i < jumps; i++) {
                int at = (flags & 0x04) != 0 ? pos + 4 + 2 * i : pos + 2;
                int target = pos + 4 + BitConverter.readUInt16(s, at) + skip - start;
                if (target <= end - start && map[target] >= 0) {
                    // The attribute token is copied byte for byte, so its offset fields sit at the
                    // same place within the output token. Example: an if token at output 0 whose
                    // target moved to output 20 gets 20-0-4 = 16.
                    int jump = map[target] - map[pos - start] - 4 - skip;
                    ByteWriter.writeShort(converted, map[pos - start] + at - pos, (short) jump);
                }
            }
            pos += size;
        }
    }

    /** The size of a token in the source layout. */
    private int tokenSize(byte[] s, int pos, int base) {
        int row = rowSize();
        // Sizes follow the source row width. From BIFF8, an area (0x25) is 5+2*2 = 9 bytes: token,
        // two rows, two columns.
        switch (base) {
            case 0x01:
            case 0x02:
            case 0x24:
            case 0x2A:
            case 0x2C:
                return 3 + row;
            case 0x25:
            case 0x2B:
            case 0x2D:
                return 5 + 2 * row;
            case 0x3A:
            case 0x3C:
                return 5 + row;
            case 0x3B:
            case 0x3D:
                return 7 + 2 * row;
            // BIFF8 strings have a count byte and a flag byte, and the flag's low bit selects
            // 2-byte characters. The other layout has a 2-byte count followed by 2-byte
            // characters.
            case 0x17:
                if (fromLegacy) {
                    int count = s[pos + 1] & 0xFF;
                    return 3 + ((s[pos + 2] & 1) != 0 ? 2 * count : count);
                }
                return 3 + 2 * BitConverter.readUInt16(s, pos + 1);
            case 0x18:
                return 6;
            case 0x19: {
                int flags = s[pos + 1] & 0xFF;
                return (flags & 0x04) != 0 ? 4 + 2 * (BitConverter.readUInt16(s, pos + 2) + 1) : 4;
            }
            case 0x1C:
            case 0x1D:
                return 2;
            case 0x1E:
            case 0x21:
            case 0x29:
            case 0x2E:
            case 0x2F:
                return 3;
            case 0x22:
                return 4;
            case 0x1F:
                return 9;
            case 0x20:
                return 8;
            case 0x23:
                return 5;
            case 0x26:
            case 0x27:
            case 0x28:
            case 0x39:
                return 7;
            default:
                // 0x03 to 0x16 are one-byte operators and constants; anything else is unknown.
                return base >= 0x03 && base <= 0x16 ? 1 : -1;
        }
    }

    private void convert(byte[] s, int pos, int base, int size, ByteArrayOutputStream out) {
        switch (base) {
            case 0x17: {
                // Compressed BIFF8 text is one byte per character, decoded as ISO-8859-1.
                String text = fromLegacy ? new String(s, pos + 3, size - 3,
                    (s[pos + 2] & 1) != 0 ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1)
                    : new String(s, pos + 3, size - 3, StandardCharsets.UTF_16LE);
                out.write(s[pos]);
                if (fromLegacy) {
                    out.write(text.length());
                    out.write(text.length() >> 8);
                } else {
                    // Written as a BIFF8 count byte and a flag of 1, because the characters below
                    // are always UTF-16LE.
                    out.write(text.length());
                    out.write(1);
                }
                byte[] chars = text.getBytes(StandardCharsets.UTF_16LE);
                out.write(chars, 0, chars.length);
                return;
            }
            case 0x01:
            case 0x02:
            case 0x24:
            case 0x2A:
            case 0x2C:
                out.write(s[pos]);
                // Only 0x2C and 0x2D hold relative offsets, which keep their sign.
                writeRows(s, pos + 1, 1, out, base == 0x2C);
                writeColumns(s, pos + 1 + rowSize(), 1, out, base == 0x2C);
                return;
            case 0x3A:
            case 0x3C:
                // Keeps the token byte and its 2-byte sheet index; the columns after the rows are
                // copied unchanged.
                out.write(s, pos, 3);
                writeRows(s, pos + 3, 1, out, false);
                out.write(s, pos + 3 + rowSize(), 2);
                return;
            case 0x25:
            case 0x2B:
            case 0x2D:
                out.write(s[pos]);
                writeRows(s, pos + 1, 2, out, base == 0x2D);
                writeColumns(s, pos + 1 + 2 * rowSize(), 2, out, base == 0x2D);
                return;
            case 0x3B:
            case 0x3D:
                out.write(s, pos, 3);
                writeRows(s, pos + 3, 2, out, false);
                out.write(s, pos + 3 + 2 * rowSize(), 4);
                return;
            default:
                out.write(s, pos, size);
        }
    }

    /**
     * Writes count columns (with their relative flags in the top bits) in the other layout: a relative column offset
     * of a shared formula (offsets) is a signed byte in BIFF8, 14 bits in the other layout.
     */
    private void writeColumns(byte[] s, int at, int count, ByteArrayOutputStream out, boolean offsets) {
        for (int i = 0; i < count; i++) {
            int column = BitConverter.readUInt16(s, at + 2 * i);
            if (offsets && (column & 0x4000) != 0) {
                // From BIFF8, the byte cast sign-extends the offset into 14 bits: 0xFE (-2)
                // becomes 0x3FFE. The 0xC000 relative flags are kept.
                column = column & 0xC000 | (fromLegacy ? (byte) column & 0x3FFF : column & 0xFF);
            }
            out.write(column);
            out.write(column >> 8);
        }
    }

    /**
     * Writes count rows read in the source layout in the other layout: a BIFF8 row 0xFFFF stays the last row, and
     * the row offsets of shared formulas (offsets) keep their sign.
     */
    private void writeRows(byte[] s, int at, int count, ByteArrayOutputStream out, boolean offsets) {
        for (int i = 0; i < count; i++) {
            if (fromLegacy) {
                int row = offsets ? BitConverter.readInt16(s, at + 2 * i) : BitConverter.readUInt16(s, at + 2 * i);
                // A BIFF8 last row 0xFFFF becomes the large grid's last row 1048575. Offsets are
                // sign-extended instead, so -1 stays -1.
                int wide = !offsets && row == 0xFFFF ? 1048575 : row;
                out.write(wide);
                out.write(wide >> 8);
                out.write(wide >> 16);
                out.write(wide >> 24);
            } else {
                int row = BitConverter.readInt32(s, at + 4 * i);
                // Absolute rows past 0xFFFF are held at 0xFFFF. Offsets keep their low two bytes,
                // which hold the sign for small values.
                int narrow = offsets ? row : Math.min(row, 0xFFFF);
                out.write(narrow);
                out.write(narrow >> 8);
            }
        }
    }
}
