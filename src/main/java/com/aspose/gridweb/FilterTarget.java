package com.aspose.gridweb;

/**
 * The target of a chart filter.
 */
public class FilterTarget {
}
