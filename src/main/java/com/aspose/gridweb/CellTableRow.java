package com.aspose.gridweb;

/**
 * A row of the cell table as the cell collection, the renderers and the loaders work on it: its header,
 * its cells by position, and the edits (insert, remove, shift) on them.
 */
public abstract class CellTableRow extends RowData {
    CellTableRow(ColumnList strings, BinaryValueStore values) {
        super(strings, values);
    }

    /** The position of the row in its table. */
    public abstract int getPosition();

    public int getIndex() {
        return getRowIndex();
    }

    public int getRow() {
        return getRowIndex();
    }

    /** The height in twips. */
    public int getHeight() {
        return getHeightRaw();
    }

    public void setHeight(int twips) {
        setHeightRaw(twips);
    }

    /** The row's style index, or -1 when the row has no format of its own. */
    public int getFormatIndex() {
        // Without the FORMATTED bit in attribute byte 0, a stored row style is ignored.
        return (getAttributes(0) & CellAddress.FORMATTED) == 0 ? -1 : getRowStyle();
    }

    /** The column after the last cell (the width the row's cells take). */
    public int getColumn() {
        int count = getCount();
        // Cells are kept in column order, so columns 0, 4 and 9 give 10. An empty row gives 0.
        return count == 0 ? 0 : getColumn(count - 1) + 1;
    }

    public byte getStyleFlags(int index) {
        return getAttributes(index);
    }

    public void setStyleFlags(int index, byte value) {
        setAttributes(index, value);
    }

    /** Marks the row as changed since it was laid out. */
    public void markChanged() {
        // This sets bit 1 of attribute byte 2 and keeps the other bits of that byte.
        setAttributes(2, (byte) (getAttributes(2) | 1));
    }

    public int getStyle(int position) {
        return getStyleAt(position);
    }

    public int getStyleIndex(int position) {
        return getStyleAt(position);
    }

    public int styleAt(int position) {
        return getStyleAt(position);
    }

    public int getRecordId(int position) {
        return getValueKey(position);
    }

    public void setStateAt(int position, int state) {
        // Writes byte 3 of the cell's record directly in the row buffer.
        buffer[cellOffset(position) + 3] = (byte) state;
    }

    public int indexOfColumn(int column) {
        return indexOf(column);
    }

    /** The position of the cell of a column, or -1. */
    public int find(int column) {
        int p = indexOf(column);
        // Every insertion point collapses to -1, so callers cannot learn where the column would
        // go.
        return p < 0 ? -1 : p;
    }

    public int search(int column) {
        return indexOf(column);
    }

    /** The column of the cell at a position. */
    public int keyAt(int position) {
        return getColumn(position);
    }

    public int searchFrom(int column, int from) {
        int p = indexOf(column);
        // A hit is returned as is. A miss whose insertion point lies before from is moved up to
        // from: insertion 2 with from 5 gives -6.
        return p >= 0 || -p - 1 >= from ? p : -from - 1;
    }

    public int neighbor(int position, boolean previous) {
        return adjacentEntry(position, previous);
    }

    public int nextCellIndex(int position, boolean previous) {
        return adjacentEntry(position, previous);
    }

    /** The first (or, with last, the last) position; -1 for an empty row. */
    public int boundIndex(int position, boolean last) {
        return adjacentEntry(position, last);
    }

    public IndexIterator iterateByIndex(int first, int last, boolean reverse) {
        return iterate(first, last, reverse);
    }

    public IndexIterator iterateColumns(int firstColumn, int lastColumn, boolean reverse) {
        return iterateRange(firstColumn, lastColumn, reverse);
    }

    public IndexIterator cellsInRange(int firstColumn, int lastColumn, boolean reverse) {
        return iterateRange(firstColumn, lastColumn, reverse);
    }

    public IndexIterator getCellIndexes(int firstColumn, int lastColumn, boolean reverse) {
        return iterateRange(firstColumn, lastColumn, reverse);
    }

    /** Whether {@link #read} with a null buffer returns a buffer shared by all reads of this row. */
    public boolean isShared() {
        return true;
    }

    public ArgInfo read(int position, ArgInfo into, int mask) {
        return readValue(position, into, mask);
    }

    public ArgInfo getCell(int position, ArgInfo into, int mask) {
        return readValue(position, into, mask);
    }

    /** Reads the cell at a position into a new entry. */
    public ArgInfo createEntry(int position, Object factory, int mask) {
        // The factory argument is not used.
        return readValue(position, new ArgInfo(), mask);
    }

    /** Reads the cell at a position into a conditional-format value (column, type, value, style). */
    public CfValue readValue(int position, CfValue into, int mask) {
        into.index = getColumn(position);
        into.repeat = 0;
        if ((mask & 2) != 0) {
            into.style = getStyleAt(position);
        }
        if ((mask & 4) != 0) {
            into.type = getType(position);
            into.value = getValue(position);
        }
        return into;
    }

    public CfValue copyValue(int position, CfValue into, int mask) {
        return readValue(position, into, mask);
    }

    /** Reads the header: 1 attribute bits, 2 key and row index, 4 height, 8 style. */
    public CellAddress getAddress(CellAddress into, int mask) {
        if ((mask & 1) != 0) {
            into.bits = getAttributes(0);
        }
        if ((mask & 2) != 0) {
            into.key = getRowIndex();
            // For a row, the key and the row index are the same value.
            into.row = into.key;
        }
        if ((mask & 4) != 0) {
            into.height = getHeightRaw();
        }
        if ((mask & 8) != 0) {
            into.styleIndex = getRowStyle();
        }
        return into;
    }

    public CellAddress readRow(CellAddress into, int mask) {
        return getAddress(into, mask);
    }

    /** Writes the header from a row address (the mask as for {@link #getAddress}). */
    public void store(CellAddress from, int mask) {
        if ((mask & 1) != 0) {
            setAttributes(0, from.bits);
        }
        // Bit 2 (key) has no effect here; a row's index is never changed by store.
        if ((mask & 4) != 0) {
            setHeightRaw(from.height);
        }
        if ((mask & 8) != 0) {
            setRowStyle(from.styleIndex);
        }
    }

    /** Sets the number of cells: extra ones are dropped, new ones are blank. */
    public void setCount(int count) {
        int n = getCount();
        if (count < n) {
            // Cells past the new count are removed from the end of the row.
            removePositions(count, n - count);
        } else if (count > n) {
            openPositions(n, count - n);
        }
    }

    /** Inserts a cell at a position from an entry (column, style, type and value). */
    public void insert(int position, ArgInfo entry) {
        openPositions(position, 1);
        setColumnRaw(position, entry.column);
        // Mode 6 is 2 | 4, so both the style and the value are written.
        setValue(position, entry, 6);
    }

    public void insert(int position, ArgInfo[] entries, int from, int count) {
        openPositions(position, count);
        for (int i = 0; i < count; i++) {
            setColumnRaw(position + i, entries[from + i].column);
            setValue(position + i, entries[from + i], 6);
        }
    }

    /** Inserts cells copied from another row (positions first on, count of them). */
    public void insertFrom(int position, CellTableRow source, int first, int count, boolean keepStyles) {
        ArgInfo arg = new ArgInfo();
        openPositions(position, count);
        for (int i = 0; i < count; i++) {
            source.readValue(first + i, arg, 7);
            setColumnRaw(position + i, arg.column);
            // With keepStyles, a source cell without a style (-1) gets mode 4, which writes the
            // value only. Every other cell gets mode 6.
            setValue(position + i, arg, keepStyles && source.getStyleAt(first + i) < 0 ? 4 : 6);
        }
    }

    public void copyFrom(int position, CellTableRow source, int first, int count, boolean keepStyles) {
        insertFrom(position, source, first, count, keepStyles);
    }

    /** Replaces this row's header and cells by a copy of another row's; keepHeight leaves the height. */
    public void copyAll(CellTableRow source, boolean keepHeight) {
        // The row is emptied first, so no old cell survives the copy.
        setCount(0);
        CellAddress header = source.getAddress(new CellAddress(), 15);
        // The 15 read above takes every header field. Here 13 writes bits, height and style (1 + 4
        // + 8), while 9 leaves out the height (1 + 8).
        store(header, keepHeight ? 9 : 13);
        // Attribute byte 1 is copied separately because the header masks cover byte 0 only.
        setAttributes(1, source.getAttributes(1));
        insertFrom(0, source, 0, source.getCount(), false);
    }

    /** Sets the style (mode 2) or the value (mode 4) of the cell of the entry's column, adding the cell. */
    public void apply(ArgInfo entry, int mode) {
        int p = indexOf(entry.column);
        if (p < 0) {
            // A missing column is opened at its insertion point, which keeps the cells in column
            // order.
            p = openPositions(-p - 1, 1);
            setColumnRaw(p, entry.column);
        }
        setValue(p, entry, mode);
    }

    public void removeAt(int position, int count) {
        // The count is cut at the end of the row. For example, removing 5 from position 8 of 10
        // removes 2.
        removePositions(position, Math.min(count, getCount() - position));
    }

    /** Removes the positions first to last (-1: the end). */
    public void removeRange(int first, int last) {
        removeFrom(first, last);
    }

    /** Removes the cells of the columns first to last (-1: the end); returns how many it removed. */
    public int removeCells(int firstColumn, int lastColumn) {
        int[] range = positions(firstColumn, lastColumn);
        if (range[0] > range[1]) {
            return 0;
        }
        removePositions(range[0], range[1] - range[0] + 1);
        // For example, positions 2 to 4 remove 3 cells.
        return range[1] - range[0] + 1;
    }

    /** Moves the cells of the column given and after it by delta columns. */
    public void shiftColumns(int column, int delta) {
        int p = indexOf(column);
        // A missing column shifts from the first cell after it.
        shiftFrom(p < 0 ? -p - 1 : p, delta);
    }

    /** Moves the cells from a position on by delta columns; cells moved before column 0 are dropped. */
    public void shiftFrom(int position, int delta) {
        if (position < 0) {
            // A negative position shifts nothing.
            return;
        }
        int count = getCount();
        for (int p = position; p < count; p++) {
            setColumnRaw(p, getColumn(p) + delta);
        }
        int dropped = 0;
        // Columns are read as signed 16-bit values, so a column moved below 0 shows as negative
        // (column 1 with delta -3 becomes -2). All cells move by the same delta, so such cells
        // form a run starting at position.
        while (position + dropped < count && (short) getColumn(position + dropped) < 0) {
            dropped++;
        }
        if (dropped > 0) {
            removePositions(position, dropped);
        }
    }
}
