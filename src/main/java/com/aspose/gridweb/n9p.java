package com.aspose.gridweb;

/**
 * A data holder of the auto-filter planner (FilterPlanner) read through its field f.
 */
public class n9p {
}
