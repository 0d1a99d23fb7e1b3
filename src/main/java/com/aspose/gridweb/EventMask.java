package com.aspose.gridweb;

/**
 * A set of document event bits: the low and high 32 bits of a 64-bit mask.
 */
public final class EventMask {
    public final int low;
    public final int high;

    private EventMask(int low, int high) {
        this.low = low;
        this.high = high;
    }

    public static EventMask of(int low, int high) {
        return new EventMask(low, high);
    }
}
