package com.aspose.gridweb;

/**
 * The listener of a document that has none: the work stops only when its thread is interrupted.
 */
public final class EmptyCellEventSource extends SafeCellEventSource {
    public static final EmptyCellEventSource INSTANCE = new EmptyCellEventSource();

    private EmptyCellEventSource() {
    }
}
