package com.aspose.gridweb;

/**
 * The criteria of a custom filter.
 */
public class FilterCriteria2 {
}
