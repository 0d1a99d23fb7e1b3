package com.aspose.gridweb;

/**
 * Wraps a caller's listener so that an exception it throws does not break the document's work: a listener
 * that fails counts as not asking to stop.
 */
public class CellEventSourceWrapper extends SafeCellEventSource {
    private final CellEventSource listener;

    public CellEventSourceWrapper(CellEventSource listener) {
        this.listener = listener;
    }

    @Override
    public boolean isCanceled() {
        // Only runtime exceptions are caught; errors still propagate.
        try {
            return listener.isCanceled();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
