package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of cell ranges: the merged regions the auto-fit tracks, or the vertical page breaks of a sheet (each
 * before a column, over a span of rows).
 */
public class MergedRangeList extends RowBreakList implements Iterable<CellRange> {
    private final ArrayList<CellRange> ranges = new ArrayList<>();

    public void add(CellRange range) {
        ranges.add(range);
    }

    /** Adds a vertical page break before a column over the rows first to last. */
    public void add(int firstRow, int lastRow, int column) {
        ranges.add(CellRange.of(firstRow, column, lastRow, column));
    }

    @Override
    public CellRange get(int index) {
        return ranges.get(index);
    }

    @Override
    public int size() {
        return ranges.size();
    }

    public int getCount() {
        return ranges.size();
    }

    public void removeAt(int index) {
        ranges.remove(index);
    }

    @Override
    public Iterator<CellRange> iterator() {
        return ranges.iterator();
    }
}
