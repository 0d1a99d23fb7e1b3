package com.aspose.gridweb;

/**
 * Refreshes the data of a chart.
 */
public final class ChartRefresher {
}
