package com.aspose.gridweb;

/**
 * Resolves the number of a value node for the auto-filter planner (FilterPlanner).
 */
public final class i2v {
}
