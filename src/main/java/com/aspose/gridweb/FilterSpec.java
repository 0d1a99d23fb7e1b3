package com.aspose.gridweb;

/**
 * The filter of a chart.
 */
public class FilterSpec {
}
