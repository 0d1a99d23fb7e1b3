package com.aspose.gridweb;

import java.util.Arrays;

/**
 * A row record of the paged cell table, read and edited in place in its page; or a detached record built
 * from another row to be inserted. The static helpers read and write the record layout of {@link RowData}.
 */
public class LeafPage extends CellTableRow {
    private final PagedSortedList list;
    private int index;
    private int key;
    private final boolean detached;

    public LeafPage(PagedSortedList list, int index, ColumnList strings, BinaryValueStore values) {
        super(strings, values);
        this.list = list;
        this.index = index;
        this.key = list.getKey(index);
        this.detached = false;
        load();
    }

    /** A detached record made from a row (any {@link RowData}) or from a row header ({@link CellAddress}). */
    public LeafPage(PagedSortedList list, ColumnList strings, BinaryValueStore values, Object item) {
        super(strings, values);
        this.list = list;
        this.index = -1;
        this.detached = true;
        if (item instanceof CellTableRow) {
            CellTableRow row = (CellTableRow) item;
            key = row.getRowIndex();
            buffer = new byte[HEADER + row.getCount() * CELL];
            // The base clears the low five bits, so the one-byte key holds 0 to 31: row 70 gives
            // base 64 and key 6.
            encode(buffer, 0, buffer.length, row.getAddress(new CellAddress(), 15), key & ~0x1F);
            setAttributes(1, row.getAttributes(1));
            insertFrom(0, row, 0, row.getCount(), false);
        } else {
            CellAddress header = (CellAddress) item;
            key = header.key;
            buffer = new byte[HEADER];
            encode(buffer, 0, HEADER, header, key & ~0x1F);
        }
    }

    private void load() {
        buffer = list.getPage(index);
        start = list.entryEndAt(index);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getPosition() {
        return index;
    }

    /** The row index of the record. */
    public int getKey() {
        return key;
    }

    @Override
    public int getRowIndex() {
        return key;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return dataEnd();
    }

    /** Finds the record again after the table changed; its index becomes negative if it is gone. */
    @Override
    public void refresh() {
        if (detached) {
            return;
        }
        // The old index is passed along with the key; when the result is negative there is no page
        // to load.
        index = list.findEntry(key, index);
        if (index >= 0) {
            load();
        }
    }

    private int slotEnd() {
        return detached ? buffer.length : list.getEntryOffset(index);
    }

    @Override
    void reserve(int bytes) {
        int end = dataEnd();
        int free = slotEnd() - end;
        if (free >= bytes) {
            return;
        }
        if (detached) {
            // A detached record grows its array to exactly the bytes needed, since its slot end is
            // the array length.
            buffer = Arrays.copyOf(buffer, end + bytes);
            return;
        }
        // Widens the slot by the shortfall, then reloads because the page array and record start
        // may have changed.
        list.updateEntry(index, start, end, slotEnd(), bytes - free);
        load();
    }

    @Override
    void release() {
        // Shrinks only when the slack exceeds two entry sizes, so small edits do not repeatedly
        // shrink and regrow the slot.
        if (!detached && slotEnd() - dataEnd() > 2 * list.getEntrySize()) {
            list.removeFromPage(index, start, dataEnd(), slotEnd(), -1, false);
            load();
        }
    }

    /** The bytes of a row header; heights are kept in two bytes, so up to 65535 twips. */
    public static int headerSize(int maxHeight) {
        // maxHeight is only checked; the header size never changes.
        if (maxHeight > 0xFFFF) {
            throw new IllegalArgumentException("Row heights are kept in two bytes.");
        }
        return HEADER;
    }

    /** The bytes the given number of cells take. */
    public static int alignSize(int cells) {
        return Math.max(0, cells) * CELL;
    }

    /** The key of a record within its page (the row index less the page's base). */
    public static int readKey(byte[] page, int start) {
        return page[start] & 0xFF;
    }

    public static void addToKey(byte[] page, int start, int delta) {
        // The key is one byte, so the sum wraps modulo 256.
        page[start] = (byte) ((page[start] & 0xFF) + delta);
    }

    static int readCount(byte[] page, int start) {
        // The cell count is a 24-bit big-endian number in bytes 1 to 3, up to 16777215; writeCount
        // drops any higher bits.
        return (page[start + 1] & 0xFF) << 16 | (page[start + 2] & 0xFF) << 8 | page[start + 3] & 0xFF;
    }

    static void writeCount(byte[] page, int start, int count) {
        page[start + 1] = (byte) (count >> 16);
        page[start + 2] = (byte) (count >> 8);
        page[start + 3] = (byte) count;
    }

    /** The length of the record that starts at an offset. */
    public static int entryLength(byte[] page, int start) {
        return HEADER + readCount(page, start) * CELL;
    }

    /** The end of the data of the record in a slot (the slot's start when it is too small to hold one). */
    public static int dataEnd(byte[] page, int start, int end) {
        // A slot shorter than a header holds no record; the minimum keeps a count that overruns
        // the slot inside it.
        if (end - start < HEADER) {
            return start;
        }
        return Math.min(end, start + entryLength(page, start));
    }

    public static void clear(byte[] page, int from, int to) {
        int end = Math.min(to, page.length);
        if (from < end) {
            Arrays.fill(page, from, end, (byte) 0);
        }
    }

    public static byte readByte(byte[] page, int start, int offset) {
        return page[start + ATTRIBUTES + offset];
    }

    public static void writeByte(byte[] page, int start, int offset, byte value) {
        page[start + ATTRIBUTES + offset] = value;
    }

    /** Writes the header of a new empty record for a row into a slot; base is its page's first key. */
    public static void encode(byte[] page, int start, int end, CellAddress row, int base) {
        // The slot is zeroed first, so the bytes after the header read as empty.
        clear(page, start, end);
        page[start] = (byte) (row.key - base);
        page[start + 4] = (byte) (row.height >> 8);
        page[start + 5] = (byte) row.height;
        // A negative style index is stored as 0xFFFF and decoded as -1, so 65535 cannot be kept as
        // a real style.
        int style = row.styleIndex < 0 ? 0xFFFF : row.styleIndex;
        page[start + 6] = (byte) (style >> 8);
        page[start + 7] = (byte) style;
        page[start + ATTRIBUTES] = row.bits;
    }

    /** Reads a record's header (the mask as for {@link CellTableRow#getAddress}). */
    public static CellAddress decode(PagedSortedList list, byte[] page, int start, CellAddress into, int mask) {
        // Mask bits: 1 attributes, 2 key and row, 4 height, 8 style; unselected fields of into are
        // left as they were.
        if ((mask & 1) != 0) {
            into.bits = page[start + ATTRIBUTES];
        }
        if ((mask & 2) != 0) {
            into.key = list.pageBase(page) + readKey(page, start);
            into.row = into.key;
        }
        if ((mask & 4) != 0) {
            into.height = (page[start + 4] & 0xFF) << 8 | page[start + 5] & 0xFF;
        }
        if ((mask & 8) != 0) {
            int style = (page[start + 6] & 0xFF) << 8 | page[start + 7] & 0xFF;
            into.styleIndex = style == 0xFFFF ? -1 : style;
        }
        return into;
    }
}
