package com.aspose.gridweb;

/**
 * Draws the labels, tick marks and titles of chart axes.
 */
public final class AxisLabelInfoHelper {
}
