package com.aspose.gridweb;

/**
 * A value node of the auto-filter planner (FilterPlanner): number, string, boolean or bucket.
 */
public class l7_ {
}
