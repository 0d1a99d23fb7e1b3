package com.aspose.gridweb;

/**
 * A bucketed value node of the auto-filter planner (FilterPlanner), one of the l7_ kinds, read through a() and x().
 */
public class a8b extends l7_ {
}
