package com.aspose.gridweb;

/**
 * A list of chart data points.
 */
public class DataPointList {
}
