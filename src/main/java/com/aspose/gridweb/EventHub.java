package com.aspose.gridweb;

/**
 * The document events (bits of an event mask) that are suspended, as the page renderer suspends them while it
 * changes the sheets for its pages and then resumes them.
 */
public class EventHub {
    private int flags;

    /** The hub of a document; it starts with no event suspended. */
    public EventHub(SpreadsheetDocument document) {
    }

    /** The suspended events. */
    public int getFlags() {
        return flags;
    }

    /** Suspends the events of a mask (its low bits, the document's events) for a level of nesting. */
    public void suspend(EventMask mask, int depth) {
        flags |= mask.low;
    }

    /** Resumes the events of a mask. Events are not held back while suspended, so there are none to raise now
     * whether or not fire is set. */
    public void resume(int mask, boolean fire) {
        flags &= ~mask;
    }

    public void dispose() {
        flags = 0;
    }
}
