package com.aspose.gridweb;

/**
 * A data point of a chart page: label, leader line, border, fill and format.
 */
public class ChartDataPoint {
}
