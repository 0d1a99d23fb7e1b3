package com.aspose.gridweb;

/**
 * Formats the labels of a chart axis.
 */
public final class AxisLabelFormatter {
}
