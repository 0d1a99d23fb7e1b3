package com.aspose.gridweb;

/**
 * A criteria node of the auto-filter planner (FilterPlanner).
 */
public class p_j {
}
