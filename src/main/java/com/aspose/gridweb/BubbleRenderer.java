package com.aspose.gridweb;

/**
 * Draws the bubble series of a chart.
 */
public final class BubbleRenderer {
}
