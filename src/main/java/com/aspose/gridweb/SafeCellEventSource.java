package com.aspose.gridweb;

/**
 * A cell event source that guards the one it wraps.
 */
public class SafeCellEventSource extends CellEventSource {
}
