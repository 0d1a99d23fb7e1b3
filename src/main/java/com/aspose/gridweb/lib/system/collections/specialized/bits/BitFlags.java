package com.aspose.gridweb.lib.system.collections.specialized.bits;

/**
 * A 32-bit set of flags addressed by bit masks (System.Collections.Specialized.BitVector32).
 */
public class BitFlags {

    private int data;

    public BitFlags(int data) {
        this.data = data;
    }

    /** True when every bit of the mask is set. */
    public boolean get(int mask) {
        return (data & mask) == mask;
    }

    public boolean isSet(int mask) {
        return get(mask);
    }

    public void set(int mask, boolean value) {
        if (value) {
            data |= mask;
        } else {
            data &= ~mask;
        }
    }

    public int getData() {
        return data;
    }
}
