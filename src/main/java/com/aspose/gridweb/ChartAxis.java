package com.aspose.gridweb;

/**
 * An axis of a chart.
 */
public class ChartAxis {
}
