package com.aspose.gridweb;

/**
 * A value of a filter with its operator.
 */
public class FilterValue {
}
