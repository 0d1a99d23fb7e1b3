package com.aspose.gridweb;

/**
 * Formats and encodes cell values for the grid's HTML.
 */
public final class CellTextFormatter {
}
