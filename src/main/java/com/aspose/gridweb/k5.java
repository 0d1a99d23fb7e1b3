package com.aspose.gridweb;

/**
 * The signal of the auto-filter planner (FilterPlanner) that a segment cannot be planned.
 */
public class k5 extends RuntimeException {
}
