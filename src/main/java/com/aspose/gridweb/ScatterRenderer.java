package com.aspose.gridweb;

/**
 * Draws the scatter series of a chart.
 */
public final class ScatterRenderer {
}
