package com.aspose.gridweb;

/**
 * The cell event source that does nothing.
 */
public final class EmptyCellEventSource {
}
