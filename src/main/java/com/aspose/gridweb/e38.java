package com.aspose.gridweb;

/**
 * A value node of the auto-filter planner (FilterPlanner).
 */
public class e38 {
}
