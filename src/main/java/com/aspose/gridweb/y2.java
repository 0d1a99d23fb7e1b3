package com.aspose.gridweb;

/**
 * An error of the auto-filter planner (FilterPlanner) about unsupported or invalid range data.
 */
public class y2 extends RuntimeException {
}
