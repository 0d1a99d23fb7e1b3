package com.aspose.gridweb;

/**
 * The custom filters of a filter column read from a file: up to two conditions joined by and or or.
 */
public class CustomFilters extends FilterCriteria {
    /**
     * Appends the condition after any already added.
     */
    public void addCondition(FilterCriteriaItem item) {
        add(item);
    }
}
