package com.aspose.gridweb;

/**
 * The criteria of a filter.
 */
public class FilterCriteria {
}
