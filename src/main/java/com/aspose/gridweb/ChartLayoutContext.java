package com.aspose.gridweb;

/**
 * The layout context of a chart: points, series lines, splits and slice angles.
 */
public class ChartLayoutContext {
}
