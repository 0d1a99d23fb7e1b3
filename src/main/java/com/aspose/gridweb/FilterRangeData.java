package com.aspose.gridweb;

/**
 * The filter range data the auto-filter planner (FilterPlanner) hands to each segment it builds; it holds nothing.
 */
public class FilterRangeData {
}
