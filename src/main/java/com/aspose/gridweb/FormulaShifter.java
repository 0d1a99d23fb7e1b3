/*
 * Rewrites in place the row and column of each cell and area reference, including the 3-D forms,
 * whose position falls inside the given rows and columns. The walk runs from the byte after the
 * 4-byte length up to the end that length gives. shift folds each token to its base code and, for
 * 3-D tokens, checks the sheet link against the filters. It hands each position to moveCell and
 * steps over every other token by the size skip gives. A token skip has no size for ends the walk,
 * so references after it stay as they are.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.core.io.ByteWriter;

/**
 * Moves the references of stored formula tokens (4-byte token length first, rows of 4 bytes) in place, as when a
 * formula is copied or its cells move.
 */
public final class FormulaShifter {
    private FormulaShifter() {
    }

    /**
     * Moves the references lying in rows firstRow..lastRow and columns firstColumn..lastColumn (0 as last: to the
     * end) by the deltas; with relativeOnly only their relative rows and columns move. Results stay within
     * rowLimit and columnLimit (0: the sheet's limits); 3-D references move when they point at sheetIndex (-1: any)
     * of book bookIndex (-1: any).
     */
    static void shift(Worksheet sheet, boolean relativeOnly, int firstRow, int rowDelta, int lastRow, int rowLimit,
            int firstColumn, int columnDelta, int lastColumn, int columnLimit, int sheetIndex, int bookIndex,
            byte[] tokens) {
        // Fewer than 4 bytes cannot hold the length, so there is nothing to walk.
        if (tokens == null || tokens.length < 4) {
            return;
        }
        // A limit of 0 or less falls back to these defaults; for example, row 1048570 moved down
        // by 10 is clamped to 1048575.
        int maxRow = rowLimit > 0 ? rowLimit : 1048575;
        int maxColumn = columnLimit > 0 ? columnLimit : 16383;
        // The walk stops at the stored token length, so extra data after the tokens is never read
        // as tokens; for example, a 30-byte array whose length field is 12 is walked from 4 to 16,
        // and min guards against a length larger than the array.
        int end = Math.min(tokens.length, 4 + BitConverter.readInt32(tokens, 0));
        // The link table is looked up only when a sheet or book filter is set; a null table lets
        // every 3-D reference move.
        ExternSheetTable table = sheetIndex < 0 && bookIndex < 0 ? null : sheet.getDocument().getSheets().getExternSheets();
        int pos = 4;
        while (pos < end) {
            int token = tokens[pos] & 0xFF;
            // Folds the class bits of operand codes into one base, so 0x44 and 0x64 both become
            // 0x24; codes below 0x20 are kept as they are.
            int base = token < 0x20 ? token : (token & 0x1F) | 0x20;
            int body = pos + 1;
            boolean move = true;
            if (base == 0x3A || base == 0x3B) {
                ExternSheetItem item = table == null ? null : table.get(BitConverter.readUInt16(tokens, pos + 1));
                // With a filter set, a 3-D reference moves only when its link entry exists and
                // matches the wanted first sheet and book.
                move = table == null || item != null && (sheetIndex < 0 || item.firstSheet == sheetIndex)
                    && (bookIndex < 0 || item.bookIndex == bookIndex);
                // 3-D tokens put a 2-byte link index before the position, so the row starts 2
                // bytes later.
                body += 2;
            }
            switch (base) {
                case 0x24:
                case 0x3A:
                    if (move) {
                        moveCell(tokens, body, body + 4, firstRow, rowDelta, lastRow, firstColumn, columnDelta, lastColumn,
                            relativeOnly, maxRow, maxColumn);
                    }
                    pos = body + 6;
                    break;
                case 0x25:
                case 0x3B:
                    if (move) {
                        // An area stores both rows and then both columns, so the first row pairs
                        // with the column at +8 and the second row with the column at +10.
                        moveCell(tokens, body, body + 8, firstRow, rowDelta, lastRow, firstColumn, columnDelta, lastColumn,
                            relativeOnly, maxRow, maxColumn);
                        moveCell(tokens, body + 4, body + 10, firstRow, rowDelta, lastRow, firstColumn, columnDelta,
                            lastColumn, relativeOnly, maxRow, maxColumn);
                    }
                    pos = body + 12;
                    break;
                default:
                    pos = skip(tokens, pos, base);
                    break;
            }
        }
    }

    private static void moveCell(byte[] tokens, int rowAt, int columnAt, int firstRow, int rowDelta, int lastRow,
            int firstColumn, int columnDelta, int lastColumn, boolean relativeOnly, int maxRow, int maxColumn) {
        int row = BitConverter.readInt32(tokens, rowAt);
        int columnField = BitConverter.readUInt16(tokens, columnAt);
        int column = columnField & 0x3FFF;
        // A last row or last column of 0 or less leaves the range open to the end.
        boolean inRows = row >= firstRow && (lastRow <= 0 || row <= lastRow);
        boolean inColumns = column >= firstColumn && (lastColumn <= 0 || column <= lastColumn);
        if (!inRows || !inColumns) {
            return;
        }
        // Under relativeOnly, a row moves only when bit 0x8000 of the column field is set, and a
        // column only when bit 0x4000 is set; each result is clamped to 0..limit, so row 3 moved
        // by -5 becomes 0.
        if (!relativeOnly || (columnField & 0x8000) != 0) {
            row = Math.max(0, Math.min(maxRow, row + rowDelta));
        }
        if (!relativeOnly || (columnField & 0x4000) != 0) {
            column = Math.max(0, Math.min(maxColumn, column + columnDelta));
        }
        ByteWriter.writeInt(tokens, rowAt, row);
        // Keeps the two flag bits and replaces the low 14 bits; for example, field 0xC005 moved by
        // 3 becomes 0xC008.
        ByteWriter.writeShort(tokens, columnAt, (short) (columnField & 0xC000 | column));
    }

    /** The position after a token that holds no reference to move. */
    static int skip(byte[] tokens, int pos, int base) {
        switch (base) {
            case 0x17:
                // A 2-byte character count followed by 2-byte characters, so a count of 4 gives
                // pos + 11.
                return pos + 3 + 2 * BitConverter.readUInt16(tokens, pos + 1);
            case 0x18:
                return pos + 6;
            case 0x19: {
                int flags = tokens[pos + 1] & 0xFF;
                // With flag 0x04 the 4 bytes are followed by count + 1 two-byte entries, so a
                // count of 2 gives pos + 10.
                return pos + ((flags & 0x04) != 0 ? 4 + 2 * (BitConverter.readUInt16(tokens, pos + 2) + 1) : 4);
            }
            case 0x1C:
            case 0x1D:
                return pos + 2;
            case 0x1E:
            case 0x21:
            case 0x29:
            case 0x2E:
            case 0x2F:
                return pos + 3;
            case 0x22:
                return pos + 4;
            case 0x1F:
                return pos + 9;
            case 0x20:
                return pos + 8;
            case 0x23:
                return pos + 5;
            case 0x01:
            case 0x02:
            case 0x26:
            case 0x27:
            case 0x28:
            case 0x39:
            case 0x2A:
            case 0x2C:
                return pos + 7;
            case 0x3C:
                return pos + 9;
            case 0x2B:
            case 0x2D:
                return pos + 13;
            case 0x3D:
                return pos + 15;
            default:
                // Codes below 0x17 take one byte; any other code returns Integer.MAX_VALUE, which
                // fails the loop test in shift and ends the walk.
                return base < 0x17 ? pos + 1 : Integer.MAX_VALUE;
        }
    }
}
