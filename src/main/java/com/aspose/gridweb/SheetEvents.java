package com.aspose.gridweb;

/**
 * The events of a sheet that are suspended, as bits (event n is bit n).
 */
public class SheetEvents {
    private int flags;

    /** The events of the sheet; none is suspended. */
    public SheetEvents(Worksheet sheet) {
    }

    /** The suspended event bits. */
    public int getFlags() {
        return this.flags;
    }

    public void suspend(EventMask mask) {
        this.flags |= mask.low;
    }

    /** Resumes the events of the mask's bits. */
    public void resume(int mask) {
        this.flags &= ~mask;
    }

    public boolean isSuspended(int event) {
        return (this.flags & 1 << event) != 0;
    }
}
