package com.aspose.gridweb;

/**
 * A node of the auto-filter plan (FilterPlanner).
 */
public class n15 {
}
