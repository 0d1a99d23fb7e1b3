package com.aspose.gridweb;

/**
 * A string value node of the auto-filter planner (FilterPlanner), one of the l7_ kinds.
 */
public class c8y extends l7_ {
}
