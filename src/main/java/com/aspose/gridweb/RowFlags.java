package com.aspose.gridweb;

import java.util.BitSet;

/**
 * A flag for each row of a span of rows (by offset from its first row).
 */
public class RowFlags {
    private final BitSet flags;

    private RowFlags(int count) {
        flags = new BitSet(count);
    }

    public static RowFlags create(int count) {
        return new RowFlags(count);
    }

    public boolean get(int offset) {
        return flags.get(offset);
    }

    public void set(int offset, boolean value) {
        flags.set(offset, value);
    }
}
