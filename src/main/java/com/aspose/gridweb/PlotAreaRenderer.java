package com.aspose.gridweb;

/**
 * Measures and draws the plot area and data table of a chart.
 */
public final class PlotAreaRenderer {
}
