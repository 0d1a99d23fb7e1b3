package com.aspose.gridweb;

/**
 * A data holder of the auto-filter planner (FilterPlanner) read through its field r.
 */
public class c7t {
}
