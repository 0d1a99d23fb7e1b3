package com.aspose.gridweb;

/**
 * Compares double values for the auto-filter planner (FilterPlanner).
 */
public final class d4 {
}
