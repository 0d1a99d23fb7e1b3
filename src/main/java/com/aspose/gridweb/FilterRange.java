package com.aspose.gridweb;

/**
 * A date range of a filter.
 */
public class FilterRange {
}
