package com.aspose.gridweb;

/**
 * A text criteria node of the auto-filter planner (FilterPlanner), one of the p_j kinds.
 */
public class e2j extends p_j {
}
