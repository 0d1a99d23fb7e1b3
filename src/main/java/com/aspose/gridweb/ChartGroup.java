package com.aspose.gridweb;

/**
 * A group of chart series.
 */
public class ChartGroup {
}
