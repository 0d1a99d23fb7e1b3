package com.aspose.gridweb;

/**
 * A listener a document tells about long work (calculation, rendering); it can ask the work to stop. By
 * default the work stops when the thread doing it is interrupted.
 */
public class CellEventSource {
    private int calls;

    /** Whether the work should stop. */
    public boolean isCanceled() {
        return Thread.currentThread().isInterrupted();
    }

    /** Asks {@link #isCanceled} once every interval calls; the loops of the work call it as they go. */
    public boolean shouldStop(int interval) {
        calls++;
        return interval <= 1 || calls % interval == 0 ? isCanceled() : false;
    }
}
