/*
 * Keeps row flags in a BitSet alongside a size that grows past the highest row set; shrinking the
 * size clears the flags at or beyond it.
 */
package com.aspose.gridweb;

import java.util.BitSet;

/**
 * A set of row indexes below a size.
 */
public class RowSet {
    private final BitSet rows;
    private int size;

    public RowSet(int capacity) {
        rows = new BitSet(capacity);
    }

    public int size() {
        return size;
    }

    public void setSize(int value) {
        size = value;
        // For example, going from size 10 to 4 clears rows 4 to 9, so a later growth starts them
        // unset.
        if (rows.length() > value) {
            rows.clear(value, rows.length());
        }
    }

    public boolean get(int row) {
        return rows.get(row);
    }

    public void set(int row, boolean value) {
        rows.set(row, value);
        size = Math.max(size, row + 1);
    }

    /** Sets the rows from first to before end. */
    public void setRange(int first, int end, boolean value) {
        // When end equals first, only row first is set, and size grows to first plus one; a
        // reversed range changes nothing.
        if (end > first) {
            rows.set(first, end, value);
            size = Math.max(size, end);
        } else if (end == first) {
            set(first, value);
        }
    }
}
