package com.aspose.gridweb;

/**
 * A data point of a chart series: value, labels, explosion, border and fill.
 */
public class DataPoint extends DataPoint2 {
}
