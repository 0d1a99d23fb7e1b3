package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.common.UnicodeString;

/**
 * The cell table of a sheet as the BIFF8 sheet writer writes it: its ROW, cell and DBCELL records made before it
 * (as bytes), the offsets of the DBCELL records from the table's start (for the INDEX record), the used range
 * (for DIMENSIONS: the first row, the last row + 1, the first column, the last column + 1) and the records of
 * the sheet's names kept as they were read.
 */
public class InternalHeaderRecord {
    /** The rows of a block that one DBCELL record indexes. */
    private static final int BLOCK_ROWS = 32;

    final ItemCollection<Integer> blockOffsets = new ItemCollection<>();
    int firstRow;
    int lastRow;
    int firstColumn;
    int lastColumn;
    byte[] nameData;
    byte[] cellTable = new byte[0];
    private ByteBuffer out = ByteBuffer.allocate(1 << 16).order(ByteOrder.LITTLE_ENDIAN);

    /**
     * Builds the cell table of a sheet's cells (those of the Excel 97-2003 grid, 65,536 rows by 256 columns): in
     * blocks of 32 rows, the ROW records, then the cell records of each row, then a DBCELL; texts go to the
     * workbook's shared strings.
     */
    InternalHeaderRecord(SheetData cells, SSTRecord strings) {
        int maxRow = Math.min(cells.getMaxRowIndex(), 65535);
        firstRow = -1;
        firstColumn = 256;
        int[] rows = new int[BLOCK_ROWS];
        int count = 0;
        for (int r = 0; r <= maxRow + 1; r++) {
            Row row = r <= maxRow ? cells.getRowIfExists(r) : null;
            if (row != null && (row.getCellCount() > 0 || !row.isDefault())) {
                rows[count++] = r;
            }
            if (count == BLOCK_ROWS || count > 0 && r > maxRow) {
                writeBlock(cells, rows, count, strings);
                count = 0;
            }
        }
        if (firstRow < 0) {
            firstRow = 0;
            firstColumn = 0;
        }
        cellTable = Arrays.copyOf(out.array(), out.position());
    }

    void write(BinaryOutput output) {
        output.write(cellTable);
    }

    private void writeBlock(SheetData cells, int[] rows, int count, SSTRecord strings) {
        int start = out.position();
        int[] cellStarts = new int[count];
        for (int i = 0; i < count; i++) {
            writeRow(cells.getRowIfExists(rows[i]));
        }
        for (int i = 0; i < count; i++) {
            cellStarts[i] = out.position();
            for (CellItem cell : cells.getRowIfExists(rows[i])) {
                if (cell.getColumn() <= 255) {
                    writeCell(cell, strings);
                }
            }
        }
        // DBCELL: back to the first ROW record, then where each row's cells start (the first from the second ROW)
        int position = out.position();
        blockOffsets.add(position);
        ensure(4 + 4 + 2 * count);
        out.putShort((short) 0x00D7).putShort((short) (4 + 2 * count)).putInt(position - start);
        int previous = start + 20;
        for (int i = 0; i < count; i++) {
            out.putShort((short) (cellStarts[i] - previous));
            previous = cellStarts[i];
        }
    }

    private void writeRow(Row row) {
        int first = -1;
        int last = -1;
        for (CellItem cell : row) {
            if (cell.getColumn() <= 255) {
                first = first < 0 ? cell.getColumn() : first;
                last = cell.getColumn();
            }
        }
        int index = row.getIndex();
        if (firstRow < 0) {
            firstRow = index;
        }
        lastRow = index + 1;
        if (first >= 0) {
            firstColumn = Math.min(firstColumn, first);
            lastColumn = Math.max(lastColumn, last + 1);
        }
        // the attribute byte holds the ROW flags: outline level, collapsed, hidden, custom height, formatted
        int flags = row.data.getAttributes(0) & 0xF7 | 0x0100 | (row.hasStyle() ? row.getStyleIndex() : 15) << 16;
        ensure(20);
        out.putShort((short) 0x0208).putShort((short) 16).putShort((short) index).putShort((short) Math.max(first, 0))
            .putShort((short) (last + 1)).putShort((short) row.data.getHeight()).putShort((short) 0)
            .putShort((short) 0).putInt(flags);
    }

    private void writeCell(CellItem cell, SSTRecord strings) {
        int row = cell.getRow();
        int column = cell.getColumn();
        int style = cell.resolveStyleIndex();
        Object value = cell.getRawValue();
        switch (cell.getType()) {
            case 0:
                if (cell.getStyleIndex() > -1) {
                    begin(0x0201, 6, row, column, style);
                }
                return;
            case 1:
            case 6:
                begin(0x0203, 14, row, column, style);
                out.putDouble(((Number) value).doubleValue());
                return;
            case 2:
                begin(0x0205, 8, row, column, style);
                out.put((byte) (Boolean.TRUE.equals(value) ? 1 : 0)).put((byte) 0);
                return;
            case 3:
                begin(0x0205, 8, row, column, style);
                out.put(((Number) value).byteValue()).put((byte) 1);
                return;
            case 4:
                begin(0x00FD, 10, row, column, style);
                out.putInt(strings.addString(new UnicodeString(((FormulaValue) value).text)));
                return;
            default:
                writeFormula(cell, (BinaryValue) value, style, strings);
        }
    }

    /**
     * The BIFF8 tokens of a formula that are not turned byte for byte (it calls a function BIFF8 lacks), compiled
     * again from its text by a parser that writes them: the function becomes a call of its add-in name.
     */
    private byte[] compile(CellItem cell) {
        FormulaParser parser = new FormulaParser(cell.row.sheet.sheet, 0, true);
        parser.row = cell.getRow();
        parser.column = cell.getColumn();
        return parser.parse(cell.getFormula());
    }

    /**
     * A FORMULA record: the cached result and the tokens turned into the BIFF8 layout, with a STRING record after
     * it for a text result; a binary value without tokens is its text.
     */
    private void writeFormula(CellItem cell, BinaryValue binary, int style, SSTRecord strings) {
        FormulaConverter converter = new FormulaConverter(new RawTokenReader(), null);
        byte[] tokens = binary.formula == null ? null
            : converter.update(binary.formula, 0, -1) ? converter.getData() : compile(cell);
        if (tokens == null) {
            begin(0x00FD, 10, cell.getRow(), cell.getColumn(), style);
            out.putInt(strings.addString(new UnicodeString(binary.formula == null ? binary.text : "")));
            return;
        }
        begin(0x0006, 20 + tokens.length, cell.getRow(), cell.getColumn(), style);
        Object result = binary.value;
        String text = null;
        if (result instanceof Number) {
            out.putDouble(((Number) result).doubleValue());
        } else {
            int error = result instanceof String ? Arrays.asList(Formula.ERROR_TEXTS).indexOf(result) : -1;
            int kind = result instanceof Boolean ? 1 : error >= 0 ? 2 : result == null ? 3 : 0;
            int data = kind == 1 ? (Boolean.TRUE.equals(result) ? 1 : 0) : kind == 2 ? Formula.ERROR_CODES[error] : 0;
            out.putShort((short) kind).putShort((short) data).putShort((short) 0).putShort((short) -1);
            text = kind == 0 ? result.toString() : null;
        }
        out.putShort((short) 0).putInt(0).put(tokens);
        if (text != null) {
            byte[] chars = text.getBytes(StandardCharsets.UTF_16LE);
            ensure(7 + chars.length);
            out.putShort((short) 0x0207).putShort((short) (3 + chars.length)).putShort((short) text.length())
                .put((byte) 1).put(chars);
        }
    }

    /** Starts a cell record: its type, size, row, column and style (XF) index. */
    private void begin(int type, int size, int row, int column, int style) {
        ensure(4 + size);
        out.putShort((short) type).putShort((short) size).putShort((short) row).putShort((short) column)
            .putShort((short) style);
    }

    private void ensure(int size) {
        if (out.remaining() < size) {
            ByteBuffer larger = ByteBuffer.allocate(Math.max(2 * out.capacity(), out.position() + size))
                .order(ByteOrder.LITTLE_ENDIAN);
            larger.put(out.array(), 0, out.position());
            out = larger;
        }
    }
}
