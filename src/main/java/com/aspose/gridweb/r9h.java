package com.aspose.gridweb;

/**
 * A token value node of the auto-filter planner (FilterPlanner), one of the l7_ kinds.
 */
public class r9h extends l7_ {
}
