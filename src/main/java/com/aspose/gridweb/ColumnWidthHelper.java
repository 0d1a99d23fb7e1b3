package com.aspose.gridweb;

/**
 * Gives the padding of column widths.
 */
public final class ColumnWidthHelper {
}
