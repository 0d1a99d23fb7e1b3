package com.aspose.gridweb;

/**
 * Holds a shared value node (a) of the auto-filter planner (FilterPlanner).
 */
public final class a1 {
}
