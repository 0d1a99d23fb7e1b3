package com.aspose.gridweb;

/**
 * The value store of a sheet: the formulas and binary values its cells refer to by key, each placed at its
 * cell's row and column. Edits that move or remove cells move or drop the values with them.
 */
public class BinaryValueStore {
    final Worksheet sheet;
    /**
     * The array starts with 16 slots and doubles only when every slot up to its length is in use.
     */
    BinaryValue[] items = new BinaryValue[16];
    /** The slots in use (live values lie below it). */
    int size;
    /** The live values. */
    int count;
    int formulaCount;
    /** The values added or changed since the store was last marked calculated. */
    int activeCount;

    public BinaryValueStore(Worksheet sheet) {
        this.sheet = sheet;
    }

    /** Stores a value; returns its key. */
    int add(BinaryValue value) {
        int key = 0;
        // The first free slot below size is reused, so a removed value's key goes to the next
        // value added while other keys never change.
        while (key < size && items[key] != null) {
            key++;
        }
        if (key == items.length) {
            items = java.util.Arrays.copyOf(items, key * 2);
        }
        items[key] = value;
        // Size grows only when the key lands at the end.
        size = Math.max(size, key + 1);
        count++;
        activeCount++;
        if (value.isFormula()) {
            formulaCount++;
        }
        return key;
    }

    public BinaryValue get(int key) {
        return key >= 0 && key < size ? items[key] : null;
    }

    public void remove(int key) {
        BinaryValue value = get(key);
        if (value == null) {
            return;
        }
        items[key] = null;
        count--;
        if (value.isFormula()) {
            formulaCount--;
        }
        // The changed count never exceeds the live count.
        activeCount = Math.min(activeCount, count);
        // Trailing empty slots are trimmed, so size stays one past the last live value.
        while (size > 0 && items[size - 1] == null) {
            size--;
        }
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
        size = 0;
        count = 0;
        formulaCount = 0;
        activeCount = 0;
    }

    public void copyFrom(BinaryValueStore source) {
        // Cloning copies the slots, but the BinaryValue objects in them are shared with the
        // source.
        items = source.items.clone();
        size = source.size;
        count = source.count;
        formulaCount = source.formulaCount;
        activeCount = source.activeCount;
    }

    /** Drops the values no cell of the sheet refers to any more and counts the rest again. */
    public void rebuild() {
        // Keys at or beyond size are not tracked and are ignored below.
        boolean[] used = new boolean[size];
        CellTable table = sheet.getCells().getCellGrid();
        IndexIterator rows = table.iterateAll();
        for (int r = rows.next(); r >= 0; r = rows.next()) {
            CellTableRow row = table.getRowData(r);
            for (int p = row.getCount() - 1; p >= 0; p--) {
                int key = row.getValueKey(p);
                // Only cells of type 5 with an in-range key keep a value alive.
                if (row.getType(p) == 5 && key >= 0 && key < size) {
                    used[key] = true;
                }
            }
        }
        for (int i = 0; i < used.length; i++) {
            if (!used[i]) {
                items[i] = null;
            }
        }
        recount();
    }

    private void recount() {
        count = 0;
        formulaCount = 0;
        while (size > 0 && items[size - 1] == null) {
            size--;
        }
        for (int i = 0; i < size; i++) {
            if (items[i] != null) {
                count++;
                if (items[i].isFormula()) {
                    formulaCount++;
                }
            }
        }
        // Trimming may have lowered count, so the changed count is clamped to it.
        activeCount = Math.min(activeCount, count);
    }

    /** Marks every value as needing calculation. */
    public void refresh() {
        activeCount = count;
    }

    /** Drops the computed results: every value is calculated again. */
    public void clearCache() {
        refresh();
    }

    public boolean hasChanges() {
        return activeCount > 0;
    }

    /** Sets the calculation state; 0 marks every value calculated. */
    public void setState(byte state) {
        if (state == 0) {
            activeCount = 0;
        }
    }

    /** Marks the values in a range as changed. */
    public void invalidate(CellArea range) {
        for (int i = 0; i < size; i++) {
            BinaryValue v = items[i];
            if (v != null && range.contains(v.row, v.column)) {
                // Each value in the range adds one, capped at the live count.
                activeCount = Math.min(count, activeCount + 1);
            }
        }
    }

    /** Lets a visitor update the formula tokens of every value. */
    public void accept(RecordVisitor visitor) {
        for (int i = 0; i < size; i++) {
            BinaryValue v = items[i];
            if (v != null && v.formula != null) {
                if (visitor.update(v.formula, 0, -1)) {
                    v.formula = visitor.getData();
                }
                // The visitor can stop the walk early.
                if (visitor.isDone()) {
                    return;
                }
            }
        }
    }

    /**
     * Marks the values of the cells an edit removes (or clears) and of those it moves as changed; the edit of the
     * cells themselves (WorksheetCells) drops and moves the values with their cells.
     */
    public void shift(CellArea removed, CellArea moved) {
        invalidate(removed);
        invalidate(moved);
    }

    /** Moves the values of rows from a row on by count rows (removing those of deleted rows), within the
     * columns given (-1: all). */
    public void shiftRows(int row, int count, int firstColumn, int lastColumn) {
        for (int i = 0; i < size; i++) {
            BinaryValue v = items[i];
            // A first column of -1 means every column takes part.
            if (v == null || v.row < row || firstColumn >= 0 && (v.column < firstColumn || v.column > lastColumn)) {
                continue;
            }
            // A negative count deletes rows row to row - count - 1. Row 5 with count -2 drops rows
            // 5 and 6 and moves row 7 to 5. Removing during the loop is fine, as it only clears
            // slots and trims size from the end.
            if (count < 0 && v.row < row - count) {
                remove(i);
            } else {
                v.row += count;
            }
        }
    }

    public void shiftColumns(int column, int count, int firstRow, int lastRow) {
        for (int i = 0; i < size; i++) {
            BinaryValue v = items[i];
            if (v == null || v.column < column || firstRow >= 0 && (v.row < firstRow || v.row > lastRow)) {
                continue;
            }
            if (count < 0 && v.column < column - count) {
                remove(i);
            } else {
                v.column += count;
            }
        }
    }

    /** Removes the values of a range; those below it (up) or right of it move into its place. */
    public void removeRange(CellRange range, boolean up) {
        for (int i = 0; i < size; i++) {
            BinaryValue v = items[i];
            if (v == null) {
                continue;
            }
            boolean inRows = v.row >= range.startRow && v.row <= range.endRow;
            boolean inColumns = v.column >= range.startColumn && v.column <= range.endColumn;
            if (inRows && inColumns) {
                remove(i);
            } else if (up && inColumns && v.row > range.endRow) {
                // Removing rows 2 to 4 moves a value on row 7 up to row 4.
                v.row -= range.getRowCount();
            } else if (!up && inRows && v.column > range.endColumn) {
                v.column -= range.getColumnCount();
            }
        }
    }

    /** The values of the sheet's cells, read by row and column. */
    public final CellValues values = new CellValues();

    /** Reads the values of the sheet's cells. */
    public final class CellValues {
        /** Reads the cell at the row and the entry's column into the entry (mask as RowData.readValue); null when there is none. */
        public ArgInfo find(int row, ArgInfo into, int mask) {
            CellTableRow data = sheet.getCells().getCellCollection().getCellRowData(row);
            // A missing row or column gives null.
            int position = data == null ? -1 : data.indexOf(into.column);
            if (position < 0) {
                return null;
            }
            ArgInfo result = data.readValue(position, into, mask);
            // The data mirrors the value read.
            result.data = result.value;
            return result;
        }
    }
}
