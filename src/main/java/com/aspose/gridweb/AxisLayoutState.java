package com.aspose.gridweb;

/**
 * The state of an axis layout that the axis label layout keeps.
 */
public class AxisLayoutState {
}
