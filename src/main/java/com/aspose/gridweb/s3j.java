package com.aspose.gridweb;

/**
 * The base of the filter segments of the auto-filter planner (FilterPlanner).
 */
public abstract class s3j {
}
