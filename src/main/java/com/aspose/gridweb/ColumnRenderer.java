package com.aspose.gridweb;

/**
 * Draws the column series of a chart (clustered, stacked, percent stacked, shaped).
 */
public final class ColumnRenderer {
}
