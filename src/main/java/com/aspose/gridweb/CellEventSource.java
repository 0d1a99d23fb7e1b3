package com.aspose.gridweb;

/**
 * The source of cell events that a document notifies and asks whether to stop.
 */
public class CellEventSource {
}
