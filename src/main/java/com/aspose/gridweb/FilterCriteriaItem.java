package com.aspose.gridweb;

/**
 * An item of filter criteria.
 */
public class FilterCriteriaItem {
}
