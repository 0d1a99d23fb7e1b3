package com.aspose.gridweb;

/**
 * The cancellation a workbook's long edits (filling and shifting rows) check as they go.
 */
public class EventSource extends CellEventSource {
    public boolean isCancelled() {
        return isCanceled();
    }

    /** Checks for cancellation once every interval calls. */
    public boolean poll(int interval) {
        return shouldStop(interval);
    }
}
