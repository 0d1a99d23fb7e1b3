package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of the ranges of a sheet's cells (each an ExternalBook range over the cells) that move with rows.
 */
public class RangeList implements Iterable<ExternalBook> {
    private final ArrayList<ExternalBook> ranges = new ArrayList<>();

    public ExternalBook get(int index) {
        return ranges.get(index);
    }

    public int getCount() {
        return ranges.size();
    }

    void add(ExternalBook range) {
        ranges.add(range);
    }

    @Override
    public Iterator<ExternalBook> iterator() {
        return ranges.iterator();
    }

    /** Moves the ranges for count rows inserted (or deleted) at a row. */
    public void shiftRows(int row, int count) {
        for (ExternalBook range : ranges) {
            range.shiftRows(row, count);
        }
    }
}
