package com.aspose.gridweb;

/**
 * Draws the frame and plot area of a chart.
 */
public final class ChartRenderer {
}
