package com.aspose.gridweb;

/**
 * The axis of a chart as the chart layout helper lays it out: scale, labels and padding.
 */
public class AxisContext extends Axis {
}
