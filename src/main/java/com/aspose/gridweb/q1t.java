package com.aspose.gridweb;

/**
 * Makes the values of the auto-filter planner's cursors (FilterPlanner).
 */
public final class q1t {
}
