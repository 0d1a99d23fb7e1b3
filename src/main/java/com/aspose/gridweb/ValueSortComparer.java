package com.aspose.gridweb;

/**
 * Compares cells by value for sorting.
 */
public class ValueSortComparer extends SortComparer {
}
