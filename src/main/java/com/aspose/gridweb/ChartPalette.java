package com.aspose.gridweb;

/**
 * The palette of a chart.
 */
public class ChartPalette {
}
