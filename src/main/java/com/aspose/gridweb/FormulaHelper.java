package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.core.io.ByteWriter;

/**
 * Fits the references of stored formula tokens (4-byte token length first, rows of 4 bytes) into smaller sheet
 * limits, as when a sheet is saved in a format with fewer rows and columns.
 */
public final class FormulaHelper {
    private FormulaHelper() {
    }

    /**
     * Fits the references into maxRow and maxColumn (-1: the limits of the BIFF8 format, 65535 and 255): an area
     * reaching past them is cut at them, a reference or area lying past them becomes a #REF! reference. The tokens
     * are changed in place and returned; the sheet is the one the formula belongs to.
     */
    static byte[] adjust(byte[] tokens, int maxRow, int maxColumn, Worksheet sheet) {
        if (tokens == null || tokens.length < 4) {
            return tokens;
        }
        int lastRow = maxRow < 0 ? 0xFFFF : maxRow;
        int lastColumn = maxColumn < 0 ? 0xFF : maxColumn;
        int end = Math.min(tokens.length, 4 + BitConverter.readInt32(tokens, 0));
        int pos = 4;
        while (pos < end) {
            int token = tokens[pos] & 0xFF;
            int base = token < 0x20 ? token : (token & 0x1F) | 0x20;
            int body = base == 0x3A || base == 0x3B ? pos + 3 : pos + 1;
            switch (base) {
                case 0x24:
                case 0x3A:
                    if (BitConverter.readInt32(tokens, body) > lastRow
                            || (BitConverter.readUInt16(tokens, body + 4) & 0x3FFF) > lastColumn) {
                        tokens[pos] = (byte) (token + errorOffset(base));
                    }
                    pos = body + 6;
                    break;
                case 0x25:
                case 0x3B:
                    fitArea(tokens, pos, body, token, lastRow, lastColumn);
                    pos = body + 12;
                    break;
                default:
                    pos = FormulaShifter.skip(tokens, pos, base);
                    break;
            }
        }
        return tokens;
    }

    /** From a reference token to its #REF! form: ptgRef to ptgRefErr, ptgRef3d to ptgRefErr3d (areas alike). */
    private static int errorOffset(int base) {
        return base == 0x3A || base == 0x3B ? 2 : 6;
    }

    private static void fitArea(byte[] tokens, int pos, int body, int token, int lastRow, int lastColumn) {
        int firstRow = BitConverter.readInt32(tokens, body);
        int endRow = BitConverter.readInt32(tokens, body + 4);
        int firstField = BitConverter.readUInt16(tokens, body + 8);
        int endField = BitConverter.readUInt16(tokens, body + 10);
        if (firstRow > lastRow || (firstField & 0x3FFF) > lastColumn) {
            tokens[pos] = (byte) (token + errorOffset(token < 0x20 ? token : (token & 0x1F) | 0x20));
            return;
        }
        if (endRow > lastRow) {
            ByteWriter.writeInt(tokens, body + 4, lastRow);
        }
        if ((endField & 0x3FFF) > lastColumn) {
            ByteWriter.writeShort(tokens, body + 10, (short) (endField & 0xC000 | lastColumn));
        }
    }
}
