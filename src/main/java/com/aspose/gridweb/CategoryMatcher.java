package com.aspose.gridweb;

/**
 * Builds the category, value and legend labels of a chart.
 */
public final class CategoryMatcher {
}
