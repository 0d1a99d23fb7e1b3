package com.aspose.gridweb;

/**
 * A collection of chart data points.
 */
public class DataPointCollection {
}
