package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The base of the sheet record readers: puts the rows and cells a reader reads into the sheet's cell store. It
 * keeps the current row (its header) and the cell being read, which kinds of cell values are read (the
 * LoadDataFilterOptions bits: 1 blanks, 2 strings, 4 numbers, 8 errors, 16 booleans, 32 formulas), and the shared
 * and array formulas by the cell they are anchored at, so that the cells referring to them get their tokens.
 */
public abstract class RecordReaderBase {
    final FontTable book;
    boolean readBlanks;
    boolean readStrings;
    boolean readNumbers;
    boolean readErrors;
    boolean readBooleans;
    boolean readFormulas;
    /** The rows are skipped (the load reads no cell data). */
    boolean ignoreRows;
    /** The current row is skipped. */
    boolean ignoreRow;
    /** The cells are read in the legacy layout (BIFF8 shared formula references), for the rows of the filter. */
    boolean legacyMode;
    final HashSet<Integer> rowFilter = new HashSet<>();
    /** The cells of the sheet being read. */
    SheetCellData dimensions;
    /** The header of the current row. */
    CellAddress currentCell;
    /** The cell being read: its column, and the value of a formula cell waiting for its shared formula record. */
    ArgInfo pendingCell;
    private boolean rowStored;
    private final HashMap<Object, BinaryValue> sharedRecords = new HashMap<>();
    /** The cells of the legacy layout whose shared formula was not read yet. */
    private final ArrayList<BinaryValue> waiting = new ArrayList<>();

    protected RecordReaderBase(FontTable book, int loadMode) {
        this.book = book;
        readBlanks = (loadMode & 1) != 0;
        readStrings = (loadMode & 2) != 0;
        readNumbers = (loadMode & 4) != 0;
        readErrors = (loadMode & 8) != 0;
        readBooleans = (loadMode & 16) != 0;
        readFormulas = (loadMode & 32) != 0;
    }

    /** The key a shared or array formula record is kept by (the cell it is anchored at). */
    protected abstract Object getRecordKey(BinaryValue record);

    /** The key of the record the PtgExp of a formula in the legacy layout refers to. */
    protected abstract Object readRecordKey(byte[] formula);

    /** Writes a cell position into the PtgExp of a formula in the legacy layout. */
    protected abstract void writeCellPosition(byte[] formula, int row, int column);

    /** Starts reading the cells of a sheet; with no cell data in the load's data filter the rows are skipped. */
    void initializeCells(SheetCellData cells, int dataFilter) {
        dimensions = cells;
        // 0x3F holds the six cell-value bits. A filter without any of them reads no cell data; 64
        // alone skips the rows.
        ignoreRows = (dataFilter & 0x3F) == 0;
        currentCell = null;
        pendingCell = null;
        sharedRecords.clear();
        waiting.clear();
    }

    /** Prepares a legacy-mode read of the sheet: true when only the rows of the row filter are read. */
    boolean readRecordBody2(Worksheet sheet) {
        return !rowFilter.isEmpty();
    }

    /** Settles the style of the row just read (none unless its header marks one); none of its cells is read yet. */
    void readCellStyle() {
        // -1 means no style. finishSheet keeps a cell-less row only when the style index is 0 or
        // more.
        if (!currentCell.isFormatted()) {
            currentCell.styleIndex = -1;
        }
        // The new row is not in the sheet yet, and none of its cells is being read.
        rowStored = false;
        pendingCell = null;
    }

    /** Whether the cell at the column of the current row is read; it becomes the cell being read. */
    boolean isCellIndex(int column) {
        // Only columns 0..16383 are read. A column outside them leaves the cell being read as it
        // was.
        if (column < 0 || column > 16383) {
            return false;
        }
        pendingCell = new ArgInfo(column);
        return true;
    }

    /** Puts the current row (its height, style and flags) into the sheet, once. */
    void emitRow() {
        // Every cell of a row calls this, but only the first call puts the row, so its properties
        // are set once.
        if (!rowStored) {
            dimensions.getCellCollection().obtainRow(currentCell.row).setProperties(currentCell);
            rowStored = true;
        }
    }

    /** Ends the current row: a row without cells is kept when its header gives it a height, style or flags. */
    void finishSheet() {
        // A row header with no flags and no style adds nothing to the sheet.
        if (currentCell != null && !rowStored && (currentCell.bits != 0 || currentCell.styleIndex >= 0)) {
            emitRow();
        }
    }

    /** Ends the rows of the sheet: the last row, and the cells whose shared formula came after them. */
    void completeRows() {
        finishSheet();
        // A shared formula record can come after the cells that refer to it, so these cells are
        // resolved once all rows are read. A cell whose record never came keeps its own data as
        // its formula.
        for (BinaryValue cell : waiting) {
            BinaryValue shared = sharedRecords.get(readRecordKey(cell.data));
            if (shared != null) {
                cell.formula = shared.formula;
            }
        }
        waiting.clear();
    }

    private CellItem cell(int styleIndex) {
        emitRow();
        CellItem cell = dimensions.getCellForWrite(currentCell.row, pendingCell.column);
        // A negative style index leaves the cell's style as it is.
        if (styleIndex >= 0) {
            cell.setStyleIndex(styleIndex);
        }
        return cell;
    }

    void emitBlankCell(int styleIndex) {
        cell(styleIndex);
    }

    /** A value of type 1 number, 2 boolean, 3 error (its text), 6 RK number (its 32 bits as an Integer). */
    void emitValue(int styleIndex, int type, Object value) {
        CellItem cell = cell(styleIndex);
        switch (type) {
            case 6:
                // An RK value is stored as a number (type 1).
                cell.store(1, rkValue(((Number) value).intValue()));
                break;
            case 3:
                cell.store(3, errorCode((String) value));
                break;
            default:
                cell.store(type, value);
                break;
        }
    }

    /** A text, plain (String) or with formatting runs (FormulaValue). */
    void emitString(int styleIndex, Object text) {
        cell(styleIndex).store(4, text);
    }

    /** A text of the workbook's shared string table. */
    void emitStringIndex(int styleIndex, int index) {
        FormulaValue entry = book.columnList.get(index);
        // A null entry is stored as an empty text.
        cell(styleIndex).store(4, entry == null ? "" : entry);
    }

    /** A formula cell; a formula referring to a shared or array formula (PtgExp, PtgTbl) gets its tokens. */
    void emitRecord(int styleIndex, BinaryValue record) {
        byte[] data = record.data;
        BinaryValue shared = null;
        // A data[4] of 1 or 2 marks a reference to a shared or array formula. The key's last bytes
        // are 13..14, so at least 15 bytes are needed.
        if (data.length >= 15 && (data[4] == 1 || data[4] == 2)) {
            // A data[0] of 7 is the layout wrapRecord builds, and the subclass reads its key.
            // Otherwise the key is the Long of the int at 5 shifted by 16, ORed with the 16 bits
            // at 13; 3 and 2 give 0x30002. The key must equal getRecordKey's key for the record,
            // or the lookup misses.
            Object key = data[0] == 7 ? readRecordKey(data)
                : (long) BitConverter.toInt32(data, 5) << 16 | (long) (BitConverter.toUInt16(data, 13) & 0xFFFF);
            shared = sharedRecords.get(key);
        }
        // Without a matching record, the cell's own data are its formula.
        record.formula = shared != null ? shared.formula : data;
        cell(styleIndex).setValue(record);
    }

    /** A cell of a shared formula in the legacy layout; when its formula was not read yet it is resolved at the end. */
    void emitSharedRecord(int styleIndex, BinaryValue record) {
        BinaryValue shared = sharedRecords.get(readRecordKey(record.data));
        record.formula = shared != null ? shared.formula : record.data;
        record.setShared(true);
        // Unlike emitRecord, a miss here is kept so that completeRows can resolve it.
        if (shared == null) {
            waiting.add(record);
        }
        cell(styleIndex).setValue(record);
    }

    /** Keeps a shared or array formula for the cells that refer to it. */
    void storeRecord(BinaryValue record) {
        // A later record with the same key replaces the earlier one.
        sharedRecords.put(getRecordKey(record), record);
    }

    /**
     * The shared formula as the cells of the legacy layout refer to it: at the first cell of its range, with a
     * PtgExp to that cell as its data.
     */
    BinaryValue wrapRecord(SharedFormulaRecord record) {
        BinaryValue wrapped = new BinaryValue(record.range.startRow, record.range.startColumn);
        wrapped.formula = record.formula;
        // 15 bytes is the least emitRecord reads. Byte 0 of 7 routes the key through
        // readRecordKey, and byte 4 is 2 for an array formula, 1 for a shared one.
        wrapped.data = new byte[15];
        wrapped.data[0] = 7;
        wrapped.data[4] = (byte) (record.isArrayFormula() ? 2 : 1);
        writeCellPosition(wrapped.data, wrapped.row, wrapped.column);
        wrapped.setShared(true);
        return wrapped;
    }

    /** The anchor cell of a shared or array formula: the cell being read, with the formula and its cached value. */
    void registerRecord(BinaryValue record) {
        // pendingCell must be set, as isCellIndex does, before the anchor is registered.
        cell(pendingCell.styleIndex).setValue(record);
    }

    /** An RK number ([MS-XLSB] 2.5.122): a 30-bit integer or a double's high 30 bits, over 100 when bit 0 is set. */
    private static double rkValue(int rk) {
        // When bit 1 is set, the value is an integer, and the arithmetic shift keeps its sign: 26
        // (0x1A) gives 6. Otherwise the top 30 bits are a double's high bits.
        double number = (rk & 2) != 0 ? rk >> 2 : Double.longBitsToDouble((long) (rk & 0xFFFFFFFC) << 32);
        // With bit 0 set, 27 (0x1B) gives 6 / 100 = 0.06. The number is a double, so the division
        // is not an integer one.
        return (rk & 1) != 0 ? number / 100 : number;
    }

    private static byte errorCode(String text) {
        int i = Arrays.asList(Formula.ERROR_TEXTS).indexOf(text);
        // Text that is not in ERROR_TEXTS gives ERROR_NA.
        return i < 0 ? Formula.ERROR_NA : Formula.ERROR_CODES[i];
    }
}
