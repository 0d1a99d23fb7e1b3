package com.aspose.gridweb;

import java.util.HashMap;

/**
 * The context formulas are computed in: workbook, sheet, the cell being computed (row, column, sheet and index),
 * the conditional format rule, and the state the computations of one run share.
 */
public class ChartContext implements FormulaContext {
    /** The values computed in one run, by cell address, with an optional snapshot of saved values. */
    static final class State {
        final FontTable worksheets;
        /**
         * Keys are boxed longs with the row in the high 32 bits and the column in the low 32. Row
         * 2, column 3 gives 8589934595, and a key of any other boxed type never matches.
         */
        final HashMap<Object, Object> values = new HashMap<>();
        State snapshot;
        boolean snapshotActive;

        State(FontTable worksheets) {
            this.worksheets = worksheets;
        }

        void put(long address, Formula value) {
            // While a snapshot is active every value also goes into it, so the snapshot holds what
            // was put since then. snapshot must therefore be set before snapshotActive is.
            values.put(address, value);
            if (snapshotActive) {
                snapshot.values.put(address, value);
            }
        }
    }

    /** The cell table of a sheet as the what-if table evaluator walks it: ranges scanned and rows by index. */
    static final class CellScan {
        private final SheetData data;
        /** The rows of the table, read by row index (null where a row has no cells). */
        final Rows rows = new Rows();

        final class Rows {
            CellTableRow get(int row) {
                return data.getCellCollection().getCellRowData(row);
            }
        }

        CellScan(SheetData data) {
            this.data = data;
        }

        CellScan getTable() {
            return this;
        }

        /**
         * Visits the cells of a range from a start row and column on, as SheetData.findCell does: backwards
         * (from the start cell towards the range's first cell) or forwards, stopping where the visitor says.
         */
        void scan(CellRange range, int row, int column, Visitor visitor, boolean backwards, boolean stop) {
            data.findCell(CellArea.create(range.startRow, range.startColumn, range.endRow, range.endColumn), row,
                column, visitor, backwards, stop);
        }
    }

    FontTable book;
    Worksheet worksheet;
    Worksheet sheet;
    /** The cells of the sheet. */
    CellScan cells;
    final StyleOptions options;
    final int kind;
    State state;
    CfRule rule;
    int row;
    short column;
    int currentSheet;
    int currentIndex;
    FormulaOperands.CellRef currentRef;
    /** Whether the cells read leave out those holding a SUBTOTAL, as a SUBTOTAL reads its ranges. */
    boolean subtotal;

    public ChartContext(Worksheet sheet, int kind, StyleOptions options) {
        this.kind = kind;
        this.options = options;
        setSheet(sheet);
    }

    /**
     * The copy shares the State, so values computed through either context are seen by both, and
     * dispose on one clears them for all. subtotal starts false in the copy.
     */
    public ChartContext(ChartContext other) {
        this.kind = other.kind;
        this.options = other.options;
        this.book = other.book;
        this.worksheet = other.worksheet;
        this.sheet = other.sheet;
        this.cells = other.cells;
        this.state = other.state;
        this.rule = other.rule;
        this.row = other.row;
        this.column = other.column;
        this.currentSheet = other.currentSheet;
        this.currentIndex = other.currentIndex;
        this.currentRef = other.currentRef;
    }

    public void setSheet(Worksheet value) {
        sheet = value;
        worksheet = value;
        cells = new CellScan(value.getCells());
        FontTable owner = value.getDocument().getSheets();
        // The run's values are kept while the sheets belong to the same workbook, compared by
        // reference; another workbook starts a new State.
        if (owner != book) {
            book = owner;
            state = new State(owner);
        }
        currentSheet = value.getIndex();
    }

    public void setWorksheet(Worksheet value) {
        setSheet(value);
    }

    public void setRule(CfRule value) {
        rule = value;
    }

    /** Makes the cell of the formula the current one. */
    void setCurrent(ColorValue cell) {
        currentSheet = cell.sheet;
        currentIndex = cell.index;
        row = cell.row;
        // The column is held as a short, so it must fit in 0 to 32767.
        column = (short) cell.column;
    }

    /** Forgets the cell of the last computation. */
    public void clear() {
        row = 0;
        column = 0;
        currentIndex = 0;
        currentRef = null;
        rule = null;
    }

    /** Drops the values of the run. */
    public void dispose() {
        clear();
        if (state != null) {
            state.values.clear();
            state.snapshot = null;
            state.snapshotActive = false;
        }
    }

    @Override
    public void release() {
        dispose();
    }

    /** The workbook a copy of a style made in this context belongs to. */
    FontTable getStyleCopy() {
        return book;
    }

    private Worksheet sheetAt(int index) {
        // A negative index, or the current sheet's own index, gives the current worksheet without
        // a lookup.
        return index < 0 || index == worksheet.getIndex() ? worksheet : book.getSheet(index);
    }

    /**
     * The value of a cell of a sheet (-1: the current sheet), an error as its code, null when empty: on the sheet
     * computed, the value the run holds for it (a what-if table's input); a formula marked to compute is computed
     * first.
     */
    Object getCellValue(int sheetIndex, int row, int column) {
        Worksheet ws = sheetAt(sheetIndex);
        // Only the current worksheet takes values from the run. The column must not be negative,
        // or its sign bits would overwrite the row half of the key.
        Object input = ws == worksheet ? state.values.get((long) row << 32 | column) : null;
        if (input != null) {
            return Formula.valueOf((Formula) input, this);
        }
        RowCell cell = ws == null ? null : ws.getData().getCellIfExists(row, column);
        // While subtotal is set, a cell whose formula text contains SUBTOTAL( reads as empty.
        if (cell == null || subtotal && cell.isFormula() && String.valueOf(cell.getFormula()).contains("SUBTOTAL(")) {
            return null;
        }
        // The formula is refreshed before its value is read.
        if (cell.getFormulaValue() != null) {
            cell.getFormulaValue().refresh(this, ws);
        }
        String error = cell.getError();
        // Errors come back as a Byte code, so callers tell them apart from numbers by type.
        return error == null ? cell.getValue() : (Object) (byte) Formula.errorCode(error);
    }

    /** The last row of a sheet holding data. */
    int getLastRow(int sheetIndex) {
        Worksheet ws = sheetAt(sheetIndex);
        // A sheet that does not exist gives -1, so a loop up to it reads no rows.
        return ws == null ? -1 : ws.getData().getMaxRowIndex();
    }
}
