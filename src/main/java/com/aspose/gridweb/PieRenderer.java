package com.aspose.gridweb;

/**
 * Draws the pie series of a chart.
 */
public final class PieRenderer {
}
