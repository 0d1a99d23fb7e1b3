package com.aspose.gridweb;

/**
 * Formats the tick label values of an axis.
 */
public final class AxisLabelFormatter {
    private AxisLabelFormatter() {
    }

    public static String format(Axis axis, double value) {
        return AxisRenderer.formatLabel(axis, Double.valueOf(value));
    }
}
