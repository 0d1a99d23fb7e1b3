package com.aspose.gridweb;

/**
 * Measures and draws the data table of a chart.
 */
public final class DataTableRenderer {
}
