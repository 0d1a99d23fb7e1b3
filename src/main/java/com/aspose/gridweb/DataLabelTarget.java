package com.aspose.gridweb;

/**
 * The target of a chart data label format.
 */
public class DataLabelTarget {
}
