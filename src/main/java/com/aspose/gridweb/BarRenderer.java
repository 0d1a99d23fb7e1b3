package com.aspose.gridweb;

/**
 * Draws the bar series of a chart (clustered, stacked, percent stacked).
 */
public final class BarRenderer {
}
