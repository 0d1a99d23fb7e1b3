package com.aspose.gridweb;

/**
 * The size settings of a chart.
 */
public class ChartSettings {
}
