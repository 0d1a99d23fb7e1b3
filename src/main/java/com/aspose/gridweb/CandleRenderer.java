package com.aspose.gridweb;

/**
 * Draws the candlestick (stock) series of a chart.
 */
public final class CandleRenderer {
}
