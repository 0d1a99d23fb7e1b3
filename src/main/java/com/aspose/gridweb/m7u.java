package com.aspose.gridweb;

/**
 * A number criteria node of the auto-filter planner (FilterPlanner), one of the p_j kinds.
 */
public class m7u extends p_j {
}
