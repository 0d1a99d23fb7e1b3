package com.aspose.gridweb;

/**
 * The record of one row in the cell table: a header (key, cell count, height, row style, attribute bytes)
 * followed by fixed-size cell records (column, type, state, style, value), kept sorted by column. Strings
 * are keys into the workbook's string table, binary values and formulas keys into the sheet's value store.
 */
public abstract class RowData {
    /** Header: key 1, cell count 3, height 2, row style 2, attribute bytes 3, spare 1. */
    static final int HEADER = 12;
    /** Cell: column 2, type 1, state 1, style 2, value 8. */
    static final int CELL = 14;
    /**
     * Attribute bytes follow key 1, cell count 3, height 2 and row style 2, so they start at
     * header offset 8.
     */
    static final int ATTRIBUTES = 8;
    static final int ATTRIBUTE_COUNT = 3;

    /**
     * The record starts at start in buffer; reserve and refresh may change both, so offsets taken
     * before those calls go stale.
     */
    byte[] buffer;
    int start;
    ColumnList strings;
    final BinaryValueStore values;
    private ArgInfo sharedBuffer;

    RowData(ColumnList strings, BinaryValueStore values) {
        this.strings = strings;
        this.values = values;
    }

    /** Makes room for the given number of bytes after the cell records; buffer and start may change. */
    abstract void reserve(int bytes);

    /** Gives back the free space after the cell records when it has grown large. */
    abstract void release();

    public abstract int getRowIndex();

    /** Re-reads where the record lies (after the table moved it). */
    public void refresh() {
    }

    public int getCount() {
        return LeafPage.readCount(buffer, start);
    }

    void setCountRaw(int count) {
        LeafPage.writeCount(buffer, start, count);
    }

    /**
     * Position count gives the end of the cell data. For example, position 2 with start 100 gives
     * 100 + 12 + 2 * 14 = 140.
     */
    int cellOffset(int position) {
        return start + HEADER + position * CELL;
    }

    int dataEnd() {
        return cellOffset(getCount());
    }

    public int getColumn(int position) {
        return u16(cellOffset(position));
    }

    public int getType(int position) {
        return buffer[cellOffset(position) + 2];
    }

    int getStateAt(int position) {
        return buffer[cellOffset(position) + 3];
    }

    public int getValueKey(int position) {
        // The low 32 bits of the 8-byte value field are the key into the string table or value
        // store.
        return (int) readLong(cellOffset(position) + 6);
    }

    int getStyleAt(int position) {
        // 0xFFFF stored means the cell has no style of its own, and it is read back as -1.
        int s = u16(cellOffset(position) + 4);
        return s == 0xFFFF ? -1 : s;
    }

    public int getRowStyle() {
        // The row style sits at header offset 6, with 0xFFFF meaning none.
        int s = u16(start + 6);
        return s == 0xFFFF ? -1 : s;
    }

    void setRowStyle(int style) {
        w16(start + 6, style < 0 ? 0xFFFF : style);
    }

    int getHeightRaw() {
        return u16(start + 4);
    }

    void setHeightRaw(int twips) {
        w16(start + 4, twips);
    }

    byte getAttributes(int index) {
        return buffer[start + ATTRIBUTES + index];
    }

    void setAttributes(int index, byte value) {
        buffer[start + ATTRIBUTES + index] = value;
    }

    public boolean isHidden() {
        return CellAddress.isHidden(getAttributes(0));
    }

    /** The value of a cell: Double, Boolean, Byte (error code), FormulaValue, BinaryValue, Integer or null. */
    public Object getValue(int position) {
        int off = cellOffset(position);
        long v = readLong(off + 6);
        // Type byte: 1 double bits, 2 boolean, 3 error code in the low byte, 4 string-table key, 5
        // value-store key, 6 int; 0 and anything else mean blank.
        switch (buffer[off + 2]) {
            case 1:
                return Double.longBitsToDouble(v);
            case 2:
                return v != 0;
            case 3:
                return (byte) v;
            case 4:
                return strings.get((int) v);
            case 5:
                return values.get((int) v);
            case 6:
                return (int) v;
            default:
                return null;
        }
    }

    /** The position of the cell of a column, or -(insertion position) - 1. */
    public int indexOf(int column) {
        return search(column, 0, getCount() - 1);
    }

    /** As {@link #indexOf(int)}, looking first at the position given as a hint. */
    public int indexOf(int column, int hint) {
        int count = getCount();
        if (hint >= 0 && hint < count) {
            int c = getColumn(hint);
            if (c == column) {
                return hint;
            }
            // A miss still gives the insertion position, because each half is searched by the
            // position it would take in the whole row.
            return c < column ? search(column, hint + 1, count - 1) : search(column, 0, hint - 1);
        }
        return search(column, 0, count - 1);
    }

    public int locate(int column, int hint) {
        return indexOf(column, hint);
    }

    /** As {@link #indexOf(int)}, among the positions from to to (-1: the last). */
    public int search(int column, int from, int to) {
        int count = getCount();
        int low = Math.max(0, from);
        // A negative to, or one past the end, means the last position.
        int high = to < 0 || to >= count ? count - 1 : to;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even if low + high overflows.
            int mid = (low + high) >>> 1;
            int c = getColumn(mid);
            if (c < column) {
                low = mid + 1;
            } else if (c > column) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // When the column is missing, low is its insertion position. Subtracting one keeps the
        // result negative even for position 0.
        return -low - 1;
    }

    /** The position before (previous) or after the given one; from -1, the last or the first; -1 when none. */
    public int adjacentEntry(int position, boolean previous) {
        int count = getCount();
        if (position < 0) {
            // Starting from -1 enters at whichever end the direction begins from.
            return count == 0 ? -1 : previous ? count - 1 : 0;
        }
        int p = previous ? position - 1 : position + 1;
        return p >= 0 && p < count ? p : -1;
    }

    /** Iterates the positions from first to last (-1: the ends), backwards if reverse. */
    public IndexIterator iterate(int first, int last, boolean reverse) {
        return new IndexIterator(this, first < 0 ? 0 : first, last, reverse);
    }

    public IndexIterator iterateAll() {
        return new IndexIterator(this, 0, -1, false);
    }

    /** Iterates the cells of the columns first to last (-1: the ends); null when there are none. */
    public IndexIterator iterateRange(int firstColumn, int lastColumn, boolean reverse) {
        int[] range = positions(firstColumn, lastColumn);
        return range[0] > range[1] ? null : new IndexIterator(this, range[0], range[1], reverse);
    }

    /** The first and last positions of the cells of the columns first to last (-1: the ends), first past last for none. */
    int[] positions(int firstColumn, int lastColumn) {
        int first = firstColumn < 0 ? 0 : indexOf(firstColumn);
        if (first < 0) {
            // For a missing first column, start at the first cell after it.
            first = -first - 1;
        }
        int last;
        if (lastColumn < 0) {
            last = getCount() - 1;
        } else {
            last = indexOf(lastColumn);
            if (last < 0) {
                // For a missing last column, use the cell before its insertion position. With
                // columns 1, 5, 9 and last column 7, indexOf gives -3, so last is 1 (column 5).
                last = -last - 2;
            }
        }
        return new int[] {first, last};
    }

    /** Reads the cell at a position: 1 column and type, 2 style, 4 value; with null, into a shared buffer. */
    public ArgInfo readValue(int position, ArgInfo into, int mask) {
        ArgInfo arg = into;
        if (arg == null) {
            // Without into, every call refills the same object, so the result holds only until the
            // next such call.
            arg = sharedBuffer == null ? sharedBuffer = new ArgInfo() : sharedBuffer;
        }
        if ((mask & 1) != 0) {
            arg.column = (short) getColumn(position);
            // The row goes above the low 14 bits, which hold the column. For example, row 3 and
            // column 5 give 3 << 14 | 5 = 49157.
            arg.index = getRowIndex() << 14 | getColumn(position);
            arg.type = (byte) getType(position);
        }
        if ((mask & 2) != 0) {
            arg.style = getStyleAt(position);
            arg.styleIndex = getStyleAt(position);
        }
        if ((mask & 4) != 0) {
            arg.type = (byte) getType(position);
            arg.value = arg.data = getValue(position);
        }
        return arg;
    }

    public void setValue(int position, ArgInfo arg) {
        setValue(position, arg, 4);
    }

    /** Writes into the cell at a position: 2 its style, 4 its type and value. */
    public void setValue(int position, ArgInfo arg, int mask) {
        int off = cellOffset(position);
        if ((mask & 2) != 0) {
            int style = arg.style;
            w16(off + 4, style < 0 ? 0xFFFF : style);
        }
        if ((mask & 4) != 0) {
            // A null value is always written as type 0 (blank), whatever arg.type says.
            int type = arg.value == null ? 0 : arg.type;
            buffer[off + 2] = (byte) type;
            // Encoding types 4 and 5 can add entries to the string table or value store.
            writeLong(off + 6, encode(type, arg.value));
        }
    }

    long encode(int type, Object value) {
        switch (type) {
            case 1:
                return Double.doubleToLongBits(((Number) value).doubleValue());
            case 2:
                return Boolean.TRUE.equals(value) ? 1 : 0;
            case 3:
            case 6:
                return ((Number) value).longValue();
            case 4:
                // A Number here is taken as a string-table key already held and is stored as it
                // is.
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                }
                if (value instanceof FormulaValue) {
                    return strings.keyOf((FormulaValue) value);
                }
                return strings.keyOf(strings.add(String.valueOf(value)));
            case 5:
                // As with strings, a Number is taken as an existing key. Otherwise the value is
                // added to the store.
                return value instanceof Number ? ((Number) value).intValue() : values.add((BinaryValue) value);
            default:
                return 0;
        }
    }

    /** Removes the cells from the first position to the last (-1: the end). */
    public void removeFrom(int first, int last) {
        int count = getCount();
        int end = last < 0 || last >= count ? count - 1 : last;
        if (first < count && first <= end) {
            removePositions(first, end - first + 1);
        }
    }

    /** Removes the blank cells without a style of their own among the positions first to last (-1: the ends). */
    public void trim(int first, int last) {
        int from = first < 0 ? 0 : first;
        int to = last < 0 ? getCount() - 1 : Math.min(last, getCount() - 1);
        // Walking backwards keeps the positions still to be checked from shifting when one is
        // removed.
        for (int p = to; p >= from; p--) {
            if (getType(p) == 0 && getStyleAt(p) < 0) {
                removePositions(p, 1);
            }
        }
    }

    void removePositions(int position, int n) {
        int count = getCount();
        int from = cellOffset(position + n);
        // The cells after the removed ones slide left over them.
        System.arraycopy(buffer, from, buffer, cellOffset(position), cellOffset(count) - from);
        // The freed tail is zeroed before the count shrinks, so unused bytes stay blank.
        LeafPage.clear(buffer, cellOffset(count - n), cellOffset(count));
        setCountRaw(count - n);
        release();
    }

    /** Opens n blank cell records at a position; returns the position. */
    int openPositions(int position, int n) {
        // This must come before any offset is read, because reserve may move the record to another
        // buffer or start.
        reserve(n * CELL);
        int count = getCount();
        int from = cellOffset(position);
        // The cells from the position onward slide right by n records; the gap is then zeroed.
        System.arraycopy(buffer, from, buffer, from + n * CELL, cellOffset(count) - from);
        LeafPage.clear(buffer, from, from + n * CELL);
        for (int i = 0; i < n; i++) {
            // Each new cell is blank with no style. Its column is 0, so the caller must set
            // columns that keep the row sorted.
            w16(from + i * CELL + 4, 0xFFFF);
        }
        setCountRaw(count + n);
        return position;
    }

    void setColumnRaw(int position, int column) {
        w16(cellOffset(position), column);
    }

    int u16(int off) {
        // Values are big-endian: high byte first.
        return (buffer[off] & 0xFF) << 8 | buffer[off + 1] & 0xFF;
    }

    void w16(int off, int v) {
        buffer[off] = (byte) (v >> 8);
        buffer[off + 1] = (byte) v;
    }

    long readLong(int off) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            // Eight bytes, big-endian, the same order writeLong uses.
            v = v << 8 | buffer[off + i] & 0xFF;
        }
        return v;
    }

    void writeLong(int off, long v) {
        for (int i = 7; i >= 0; i--) {
            buffer[off + i] = (byte) v;
            v >>= 8;
        }
    }
}
