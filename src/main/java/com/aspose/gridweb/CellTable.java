package com.aspose.gridweb;

/**
 * The table of a sheet's rows, sorted by row index: each row is a record at a position (see
 * {@link RowData}). Positions are the table's own numbers; keys are row indexes.
 */
public abstract class CellTable {
    private boolean useSharedStyles;

    public abstract int size();

    /** The position of a key, or -(insertion position) - 1; the hint is a position to look at first. */
    public abstract int findEntry(int key, int hint);

    public abstract int findPage(int key);

    public abstract int findSlot(int key, int hint);

    /** As {@link #findEntry}, searching between two hint positions (-1: open). */
    public abstract int searchRange(int key, int hint0, int hint1);

    public abstract int getKey(int index);

    public abstract CellTableRow leafAt(int index);

    public abstract CellTableRow leafFor(Object item);

    public abstract CellAddress readEntry(int index, CellAddress into, int offset);

    public abstract void writeEntry(int index, CellAddress from, int offset);

    public abstract byte readByte(int index, int offset);

    public abstract void writeByte(int index, int offset, byte value);

    public abstract int getEntryLength(int index);

    public abstract void setLeafCount(int index, int count);

    /** The position of the row with the given ordinal. */
    public abstract int findRowStart(int index);

    /** The ordinal of the row at a position. */
    public abstract int countBefore(int index);

    /** The position before (previous) or after another; from -1, the last or the first; negative when none. */
    public abstract int nextIndex(int index, boolean previous);

    public abstract IndexIterator iterator();

    public abstract IndexIterator rangeIterator(int first, int last, boolean reverse);

    public abstract IndexIterator rangeIterator(int firstValue, int firstIndex, int lastValue, int lastIndex,
            boolean reverse);

    /** Removes count rows from a position (a negative count: the rows up to it). */
    public abstract void resizeRange(int index, int count);

    public abstract int deleteRange(int first, int last);

    /** Adds diff to the keys of the rows from a position on. */
    public abstract void adjustAt(int offset, int diff);

    public abstract void reset(int capacity);

    public abstract void compact(int reservedPercent, int reservedSpace, int keptSpace, int reservedOnNew);

    public abstract int insertEntry(int index, CellAddress of, int space);

    public abstract void setNoCache(boolean value);

    public abstract void reconfigure(int maxIndex, int newSize);

    public abstract void setFormat(ColumnList strings);

    public abstract PageFactory createFactory(SheetData on, RowCollection rows, int pageSize);

    /** Inserts a row record copied from another row at a position (-1: by its key); returns the position. */
    public int insertValue(int index, CellTableRow row, boolean buffersEnabled) {
        CellTableRow leaf = leafFor(row);
        return leaf instanceof LeafPage ? insertValue(index, leaf, buffersEnabled) : -1;
    }

    public boolean isPaged() {
        return true;
    }

    public void setUseSharedStyles(boolean value) {
        useSharedStyles = value;
    }

    /** The string table the rows keep their strings in. */
    public void addListener(ColumnList strings) {
        setFormat(strings);
    }

    /** Drops all rows, keeping room for the given number (-1: as now). */
    public void clear(int capacity) {
        reset(capacity);
    }

    public CellTable cloneFor(SheetData on) {
        // Only a table that is also Snapshotable can be cloned; any other table fails the cast.
        return (CellTable) ((Snapshotable) this).snapshot(on);
    }

    /** A row cache over the rows (page size 16 and up: a cache keeping its rows, plus 1 when the rows share
     * their styles; below: none). */
    public PageFactory createCache(SheetData sheet, WorksheetCells cells, int pageSize) {
        // Page sizes below 16 get the default cache, whether or not styles are shared.
        if (pageSize < 16) {
            return new DefaultRowCache(sheet, cells);
        }
        // The low bit of the page size carries the shared-styles flag. For example, 32 becomes 33,
        // while an odd size such as 17 stays 17 either way.
        return new BlockNode(sheet, cells, useSharedStyles ? pageSize | 1 : pageSize);
    }

    public int getCount() {
        return size();
    }

    public CellTableRow get(int index) {
        return leafAt(index);
    }

    public CellTableRow getRowData(int index) {
        return leafAt(index);
    }

    public int getRowIndex(int index) {
        return getKey(index);
    }

    /** The ordinal of the row at a position (the callers walk rows by ordinal from it, see getRow). */
    public int valueAt(int index) {
        return countBefore(index);
    }

    public int indexOf(int key) {
        return findPage(key);
    }

    public int indexOf(int key, int hint) {
        return findEntry(key, hint);
    }

    public int search(int key, int hint0, int hint1) {
        return searchRange(key, hint0, hint1);
    }

    /** The position of a key searching on from a position (or insertion point, as a negative value). */
    public int findNext(int key, int from) {
        // A negative from is an insertion point and is turned back into a position: -4 becomes 3.
        return searchRange(key, from < 0 ? -from - 1 : from, -1);
    }

    public int positionAt(int ordinal) {
        return findRowStart(ordinal);
    }

    public int neighbor(int index, boolean previous) {
        int n = nextIndex(index, previous);
        // Every negative result from nextIndex becomes -1.
        return n < 0 ? -1 : n;
    }

    public byte getAttributes(int index, int offset) {
        return readByte(index, offset);
    }

    public byte getCellFlags(int index, int offset) {
        return readByte(index, offset);
    }

    public void setAttributes(int index, int offset, byte value) {
        writeByte(index, offset, value);
    }

    public int getHeight(int index) {
        // Mask 4 reads the height only, into a fresh address.
        return readEntry(index, new CellAddress(), 4).height;
    }

    public void setHeight(int index, int twips) {
        CellAddress a = new CellAddress();
        a.height = twips;
        writeEntry(index, a, 4);
    }

    public CellAddress read(int index, CellAddress into, int mask) {
        return readEntry(index, into, mask);
    }

    public void write(int index, CellAddress from, int mask) {
        writeEntry(index, from, mask);
    }

    public void resize(int maxIndex, int leafSize) {
        reconfigure(maxIndex, leafSize);
    }

    /** Adds a row record at a position (-1: found by its key) with room for the given cells; an existing row
     * of the same key is returned as it is. */
    public int insert(int index, CellAddress row, int cells) {
        // If a row with this key already exists, its position is returned and nothing is inserted.
        int found = findEntry(row.key, index);
        if (found >= 0) {
            return found;
        }
        int at = -found - 1;
        // In an empty table, or past the last row, -1 lets insertEntry place the row by its key.
        // The space is the header plus RowData.CELL per cell (for 3 cells, HEADER + 3 * CELL); a
        // negative cell count passes -1.
        return insertEntry(size() == 0 || at > nextIndex(-1, true) ? -1 : at, row,
                cells < 0 ? -1 : RowData.HEADER + cells * RowData.CELL);
    }

    public int getOrInsert(CellAddress row, int cells) {
        int found = findSlot(row.key, -1);
        // findSlot returns a miss as -(insertion point) - 1, which is decoded here before calling
        // insert.
        return found >= 0 ? found : insert(-found - 1, row, cells);
    }

    public IndexIterator iterate(int first, int last, boolean reverse) {
        return rangeIterator(first, last, reverse);
    }

    public IndexIterator iterateByIndex(int first, int last, boolean reverse) {
        return rangeIterator(first, last, reverse);
    }

    public IndexIterator iterateAll() {
        return iterator();
    }

    /** Iterates the rows whose indexes lie from first to last (-1: open); null when there are none. */
    public IndexIterator iterateRange(int firstKey, int lastKey, boolean reverse) {
        if (size() == 0) {
            return null;
        }
        // An open start is the first row. A missing key starts at the first row after it.
        int first = firstKey < 0 ? nextIndex(-1, false) : findEntry(firstKey, -1);
        if (first < 0) {
            first = normalize(-first - 1);
            // firstKey lies past the last row, so nothing is in range.
            if (first < 0) {
                return null;
            }
        }
        int last;
        if (lastKey < 0) {
            last = nextIndex(-1, true);
        } else {
            last = findEntry(lastKey, -1);
            if (last < 0) {
                int next = normalize(-last - 1);
                // A missing last key ends at the row before the next larger key, or at the last
                // row when no key is larger.
                last = next < 0 ? nextIndex(-1, true) : neighbor(next, true);
            }
        }
        // Positions are the table's own numbers, so order is judged by ordinal. For example, keys
        // 5 to 3 give null.
        if (last < 0 || countBefore(first) > countBefore(last)) {
            return null;
        }
        return rangeIterator(getKey(first), first, getKey(last), last, reverse);
    }

    public IndexIterator iterateRows(int firstKey, int lastKey, boolean reverse) {
        return iterateRange(firstKey, lastKey, reverse);
    }

    /** The position of the row at or after an insertion point; -1 when it is past the last row. */
    private int normalize(int insertion) {
        // An insertion point's ordinal is that of the row that would follow it. When the ordinal
        // equals size, no row follows.
        int ordinal = countBefore(insertion);
        return ordinal >= size() ? -1 : findRowStart(ordinal);
    }

    public void removeAt(int index, int count) {
        resizeRange(index, count);
    }

    /** Removes the rows from a position (or insertion point) to another (-1: the last). */
    public void removeFrom(int first, int last) {
        int from = normalize(first);
        if (from >= 0) {
            deleteRange(from, last);
        }
    }

    /** Removes the rows whose indexes lie from first to last (-1: open). */
    public void removeRows(int firstKey, int lastKey) {
        // An open start is position 0, which is normalized like an insertion point.
        int first = firstKey < 0 ? 0 : findEntry(firstKey, -1);
        if (first < 0) {
            first = -first - 1;
        }
        int last = lastKey < 0 ? -1 : findEntry(lastKey, -1);
        if (lastKey >= 0 && last < 0) {
            int next = normalize(-last - 1);
            last = next < 0 ? nextIndex(-1, true) : neighbor(next, true);
            // No row lies at or before lastKey, so nothing is removed.
            if (last < 0) {
                return;
            }
        }
        int from = normalize(first);
        // A last of -1 removes to the end. A range whose first row comes after its last by ordinal
        // removes nothing.
        if (from >= 0 && (last < 0 || countBefore(from) <= countBefore(last))) {
            deleteRange(from, last);
        }
    }

    /** Moves the rows from a row index on by delta rows. */
    public void shiftRows(int key, int delta) {
        int at = findEntry(key, -1);
        if (at < 0) {
            // A missing key shifts from the next larger row on. If no row is larger, nothing
            // moves.
            at = normalize(-at - 1);
        }
        if (at >= 0) {
            adjustAt(at, delta);
        }
    }
}
