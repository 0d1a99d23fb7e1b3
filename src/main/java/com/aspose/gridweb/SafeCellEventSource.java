package com.aspose.gridweb;

/**
 * A listener that never throws, so the document calls it directly.
 */
public class SafeCellEventSource extends CellEventSource {
}
