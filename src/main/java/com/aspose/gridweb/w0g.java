package com.aspose.gridweb;

/**
 * A number value node of the auto-filter planner (FilterPlanner), one of the l7_ kinds.
 */
public class w0g extends l7_ {
}
