package com.aspose.gridweb;

/**
 * The base of the cell writers that loaders fill a sheet with, row by row: the cells of a row are set through
 * the current entry into a row buffer, which goes into the sheet's cell table when the next row starts (merged
 * with the row already there, see {@link #mergeRow}).
 */
public abstract class CellWriterBase {
    /** The header of the row being written, with its row index. */
    static final class RowHeader extends CellAddress {
        int index;
    }

    final FontTable workbook;
    final LoadOptions options;
    /** Whether the buffered rows are merged into rows the sheet already has (else they replace them). */
    private final boolean mergeRows;
    /** Whether cells set blank (no value, no style) are kept, to clear the cells they land on. */
    private final boolean keepBlanks;
    SheetData sheetData;
    /** The sheet whose rows the row buffers read their cells into new entries for. */
    SheetData cellFactory;
    /** The load filter bits the sheet is loaded with. */
    int flags;
    /** The entry of the cell being set: column, style, type and value. */
    ArgInfo current = new ArgInfo();
    final RowHeader rowInfo = new RowHeader();
    /** Whether the cells of the current row are left out (also before the first row starts). */
    boolean rowSkipped = true;
    /** Whether the sheet is not loaded at all. */
    boolean sheetSkipped;
    private CellTableRow row;
    private boolean hasFormulas;

    CellWriterBase(FontTable workbook, LoadOptions options, boolean mergeRows, boolean keepBlanks) {
        this.workbook = workbook;
        this.options = options;
        this.mergeRows = mergeRows;
        this.keepBlanks = keepBlanks;
    }

    /** Makes the sheet's cells the ones written, with the load filter bits. */
    void init(SheetData sheetCells, int flags) {
        this.sheetData = sheetCells;
        this.cellFactory = sheetCells;
        this.flags = flags;
    }

    /** Makes a sheet the one written; a row started on another sheet goes there first. */
    void setSheet(SheetContext sheet) {
        flushRow();
        // The load filter bits carry over from the previous sheet.
        init(sheet.getCells(), flags);
    }

    /** Starts a row: the cells set from now on go to it. */
    void setRow(int rowIndex) {
        flushRow();
        rowInfo.init(rowIndex, sheetData);
        rowInfo.index = rowIndex;
        int position = sheetData.getCellCollection().getRowHeightIndex(rowIndex);
        if (position > -1) {
            // The existing header (mask 15: bits, key, height, style) is read over the fresh one,
            // so a row the sheet already has keeps its format.
            sheetData.getCellGrid().read(position, rowInfo, 15);
        }
        // Cells go into this row buffer and reach the sheet only at flushRow.
        row = sheetData.getCellGrid().leafFor(rowInfo);
        // When the sheet is skipped, every row on it is skipped.
        rowSkipped = sheetSkipped;
    }

    /** Starts the cell of a column of the current row (its earlier entry in the row, if any, becomes the current
     * one, so that what it held can be released); false when the column lies beyond the sheet. */
    boolean acceptColumn(int column) {
        current = new ArgInfo(column);
        int position = row == null ? -1 : row.indexOf(column);
        if (position > -1) {
            row.readValue(position, current, 7);
        }
        // The entry is filled in before the limit check, so it is current even when false is
        // returned.
        return column <= sheetData.sheetContext.getLimits().getMaxColumn();
    }

    /** Puts the current entry into the row. */
    void commitValue() {
        // With no row, nothing is stored. An entry with type 0, no value and no style is dropped
        // unless keepBlanks is set, because && binds tighter than ||.
        if (row == null || current.type == 0 && current.value == null && current.styleIndex < 0 && !keepBlanks) {
            return;
        }
        if (current.styleIndex > -1) {
            // An explicit style index replaces the style read from the earlier cell.
            current.style = current.styleIndex;
        }
        row.apply(current, 6);
    }

    void setString(String text) {
        current.type = 4;
        current.value = text;
        commitValue();
    }

    void setStyledString(int styleIndex, String text) {
        current.styleIndex = styleIndex;
        setString(text);
    }

    /** Puts a formula into the current cell; the workbook computes it after the load. */
    void setFormula(ColorValue formula) {
        BinaryValue value = new BinaryValue(formula.row, formula.column);
        value.formula = formula.data;
        value.data = formula.data;
        current.type = 5;
        current.value = value;
        // Makes complete invalidate the workbook after the load.
        hasFormulas = true;
        commitValue();
    }

    /** Moves the buffered row into the sheet. */
    void flushRow() {
        // The buffer is detached first, so a second flush from setRow, setSheet or finishSheet
        // does nothing.
        CellTableRow buffer = row;
        row = null;
        rowSkipped = true;
        // An empty row with no format of its own leaves the sheet untouched, though rowSkipped is
        // still set.
        if (buffer == null || buffer.getCount() == 0 && !rowInfo.isFormatted()) {
            return;
        }
        WorksheetCells cells = sheetData.getCellCollection();
        CellTableRow target = cells.fetchRowWith(rowInfo.index, false, true, true).data;
        if (mergeRows) {
            mergeRow(buffer, target);
        } else {
            // Replacing copies the height as well (keepHeight is false).
            target.copyAll(buffer, false);
        }
        // Caches are cleared after every row that reaches the sheet, since the sheet's rows have
        // changed.
        sheetData.clearCache();
        cells.rowFactory.reset();
    }

    /** Ends the sheet: the last row goes in and the sheet's caches and row layout are read again. */
    void finishSheet() {
        flushRow();
        // The refresh runs after the last row is in, so it sees every row.
        sheetData.sheet.refresh();
    }

    /** Ends the load: formulas that came in are computed with the workbook's next calculation. */
    void complete() {
        if (hasFormulas) {
            workbook.invalidate();
        }
    }

    /** Puts the formula of a range of cells (a shared or array formula record) into the current cell. */
    protected abstract void setRangeFormula(byte[] data, int start, int length);

    /** Puts the cells of a buffered row into the row the sheet has for the same index. */
    protected abstract void mergeRow(CellTableRow source, CellTableRow target);
}
