package com.aspose.gridweb;

/**
 * Names the category of a point for its legend entry: the category and those above it on a multi-level axis.
 */
public final class PointColorHelper {
    private PointColorHelper() {
    }

    public static String buildFullName(ChartModel chart, SeriesHolder category, ChartSettings settings) {
        return GridLayoutHelper.buildFullName(chart, category, settings.isDate1904());
    }
}
