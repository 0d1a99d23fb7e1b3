package com.aspose.gridweb;

/**
 * Draws the line series of a chart.
 */
public final class LineSeriesRenderer {
}
