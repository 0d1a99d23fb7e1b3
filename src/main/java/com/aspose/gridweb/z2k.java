package com.aspose.gridweb;

/**
 * A boolean value node of the auto-filter planner (FilterPlanner), one of the l7_ kinds.
 */
public class z2k extends l7_ {
}
