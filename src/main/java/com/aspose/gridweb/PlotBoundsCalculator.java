package com.aspose.gridweb;

/**
 * Computes the plot bounds of radar charts.
 */
public final class PlotBoundsCalculator {
}
