package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The column store of a sheet: the records of the columns that differ from the default (width, style,
 * outline, hidden), sorted by column, and the default column width.
 */
public class RowInfoList implements Iterable<ColumnData> {
    final Worksheet sheet;
    private final ArrayList<ColumnData> columns = new ArrayList<>();
    private double defaultWidth;
    /** The default column style byte of the sheet. */
    byte defaultFlag;
    /** The record that covers all columns after the last stored one (a record up to the last column). */
    ColumnData current;

    public RowInfoList(Worksheet sheet, double defaultWidth) {
        this.sheet = sheet;
        this.defaultWidth = defaultWidth;
    }

    @Override
    public Iterator<ColumnData> iterator() {
        return columns.iterator();
    }

    public int getCount() {
        return columns.size();
    }

    public int size() {
        return columns.size();
    }

    public ColumnData get(int ordinal) {
        return columns.get(ordinal);
    }

    public ColumnData getByIndex(int ordinal) {
        return columns.get(ordinal);
    }

    /** The record of the first column that has one, or null. */
    public ColumnData getFirst() {
        return columns.isEmpty() ? null : columns.get(0);
    }

    public ColumnData getCurrent() {
        return current;
    }

    public void removeAt(int ordinal) {
        columns.remove(ordinal);
    }

    public void clear() {
        columns.clear();
        current = null;
    }

    /** The ordinal of a column's record, or -(insertion ordinal) - 1. */
    public int binarySearch(int column) {
        return search(column, 0, columns.size() - 1);
    }

    /** As {@link #binarySearch}, between two ordinals (-1: the last). */
    public int search(int column, int from, int to) {
        int low = Math.max(0, from);
        int high = to < 0 || to >= columns.size() ? columns.size() - 1 : to;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            // The records must stay sorted by index for this search; getOrCreate inserts at the
            // insertion ordinal to keep them so.
            int c = columns.get(mid).index;
            if (c < column) {
                low = mid + 1;
            } else if (c > column) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -low - 1;
    }

    /** The ordinal of a column's record, or -1. */
    public int indexOf(int column) {
        int i = binarySearch(column);
        return i < 0 ? -1 : i;
    }

    public int findIndex(int column) {
        return indexOf(column);
    }

    /** The record of a column, or null. */
    public ColumnData find(int column) {
        int i = binarySearch(column);
        return i < 0 ? null : columns.get(i);
    }

    public ColumnData getByColumn(int column) {
        return find(column);
    }

    public ColumnData getOrCreate(int column) {
        int i = binarySearch(column);
        if (i >= 0) {
            return columns.get(i);
        }
        ColumnData c = new ColumnData(this, column);
        // The insertion ordinal from the search keeps the list sorted.
        columns.add(-i - 1, c);
        return c;
    }

    /** Merges the cells of a range, as a binary sheet's merge records (BrtMergeCell) give it. */
    public void add(CellRange range) {
        sheet.getCells().mergeRegion(range.startRow, range.startColumn, range.endRow, range.endColumn);
    }

    public double getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(double value) {
        defaultWidth = value;
    }

    /** The width in characters of a column. */
    public double getWidth(int column) {
        ColumnData c = find(column);
        // A column without a record has the default width.
        return c == null ? defaultWidth : c.getWidth(false);
    }

    public void setWidth(int firstColumn, int count, double width) {
        for (int c = firstColumn; c < firstColumn + count; c++) {
            getOrCreate(c).setWidth(width);
        }
    }

    /** Columns without a record are hidden when the default width is zero. */
    public boolean isHiddenByDefault(int column) {
        return defaultWidth == 0;
    }

    /** The style a column gives its cells: its own, else the default (15). */
    public int getStyleIndex(int column) {
        ColumnData c = find(column);
        // A missing record, or a negative style index, falls back to style 15.
        return c == null || c.styleIndex < 0 ? 15 : c.styleIndex;
    }

    public int getDefaultStyle(int column) {
        return getStyleIndex(column);
    }

    public void setStyle(int column, int style) {
        getOrCreate(column).styleIndex = style;
    }

    public void setHidden(int firstColumn, int count, boolean value) {
        for (int c = firstColumn; c < firstColumn + count; c++) {
            getOrCreate(c).hidden = value;
        }
    }

    /** Sets a column's options as a COLINFO record gives them: bit 0 hidden, bits 8-10 outline level, bit 12
     * collapsed. */
    public void setFlags(int column, int flags) {
        ColumnData c = getOrCreate(column);
        c.hidden = (flags & 1) != 0;
        // For example, flags 0x1201 give hidden, outline level 2 and collapsed.
        c.level = (byte) (flags >> 8 & 7);
        c.collapsed = (flags & 0x1000) != 0;
    }

    /** The first column at or after the one given that is not hidden. */
    public int nextBoundary(int column) {
        int c = column;
        ColumnData d;
        // This ends because only stored columns can be hidden.
        while ((d = find(c)) != null && d.hidden) {
            c++;
        }
        return c;
    }

    /**
     * The first column from a limit up to an end column (exclusive) whose style's fill is not vertical (fill
     * type 2) when vertical, or is vertical when not; the end column when there is none. The guess (an
     * ordinal hint) is not needed: the store finds records by binary search.
     */
    public int findNext(boolean vertical, int limit, int guess, int endColumn) {
        StyleTable styles = sheet.workbook.getStyles();
        for (int c = limit; c < endColumn; c++) {
            // Fill type 2 counts as vertical.
            boolean v = styles.get(getStyleIndex(c)).getFillType() == 2;
            if (v != vertical) {
                return c;
            }
            // Columns without a record all share the default style, so the scan jumps to just
            // before the next stored column. For example, with records 3 and 10 and c = 4, c
            // becomes 9 and the loop moves on to 10.
            if (find(c) == null) {
                int next = binarySearch(c);
                next = next < 0 ? -next - 1 : next + 1;
                int nextColumn = next < columns.size() ? columns.get(next).index : endColumn;
                if (nextColumn > c + 1) {
                    c = nextColumn - 1;
                }
            }
        }
        return endColumn;
    }

    /** Moves the records at or after a column right for inserted columns. */
    public void insert(int column, int count) {
        for (ColumnData c : columns) {
            if (c.index >= column) {
                c.index += count;
            }
        }
        // Records shifted past column 16383, the last column, are dropped.
        columns.removeIf(c -> c.index > 16383);
    }

    /** Removes the records of deleted columns and moves those after them left. */
    public void delete(int column, int count) {
        // Removal must come first. Shifting first could move later records into the deleted range,
        // where they would then be removed.
        columns.removeIf(c -> c.index >= column && c.index < column + count);
        for (ColumnData c : columns) {
            if (c.index >= column + count) {
                c.index -= count;
            }
        }
    }

    /** Copies the records of count columns of another store from a source column to a target column. */
    public void copy(RowInfoList source, int sourceColumn, int targetColumn, int count) {
        for (int i = 0; i < count; i++) {
            int target = targetColumn + i;
            int at = binarySearch(target);
            if (at >= 0) {
                columns.remove(at);
            }
            ColumnData from = source.find(sourceColumn + i);
            if (from != null) {
                // The search is repeated because the removal above can change the insertion
                // ordinal.
                int pos = binarySearch(target);
                columns.add(-pos - 1, from.copyTo(this, target));
            }
        }
    }

    public void copyFrom(RowInfoList source, CopyOptions options) {
        // All records of this store are replaced, not merged.
        columns.clear();
        for (ColumnData c : source.columns) {
            columns.add(c.copyTo(this, c.index));
        }
        defaultWidth = source.defaultWidth;
        defaultFlag = source.defaultFlag;
        current = source.current == null ? null : source.current.copyTo(this, source.current.index);
    }
}
