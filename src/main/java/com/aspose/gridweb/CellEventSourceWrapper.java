package com.aspose.gridweb;

/**
 * A cell event source that wraps the one a document was given.
 */
public class CellEventSourceWrapper extends CellEventSource {
}
