package com.aspose.gridweb;

import java.util.BitSet;

/**
 * A set of flags for the sort keys, one per key (set: the key sorts in descending order).
 */
public class BitFlags {
    private final BitSet flags;
    private final int count;

    private BitFlags(int count) {
        this.count = count;
        this.flags = new BitSet(count);
    }

    static BitFlags create(int count) {
        return new BitFlags(count);
    }

    void set(int index, boolean value) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("Key " + index + " is outside 0.." + (count - 1));
        }
        flags.set(index, value);
    }

    boolean get(int index) {
        return flags.get(index);
    }
}
