package com.aspose.gridweb;

/**
 * The series, categories and data points of a chart.
 */
public class ChartSet {
}
