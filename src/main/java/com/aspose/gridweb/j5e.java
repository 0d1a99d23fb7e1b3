package com.aspose.gridweb;

/**
 * A filter plan node of the auto-filter planner (FilterPlanner), one of the n15 kinds.
 */
public class j5e extends n15 {
}
