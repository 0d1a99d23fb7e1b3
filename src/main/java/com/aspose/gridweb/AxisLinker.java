package com.aspose.gridweb;

/**
 * Links the category and value axes of a classic chart to its data: the category axis spans the categories
 * (between tick marks for bars and columns), the value axis crosses it.
 */
public final class AxisLinker {
    private AxisLinker() {
    }

    public static void link(Axis categoryAxis, Axis valueAxis, ChartSet set, ChartLayoutContext first) {
        int count = 0;
        for (ChartLayoutContext series : set) {
            count = Math.max(count, series.getPoints().getCount());
        }
        if (first != null && CategoryMatcher.isScatterType(first.getChartType())) {
            categoryAxis.setCategoryType(0);
            categoryAxis.setBetweenCategories(false);
            return;
        }
        categoryAxis.setMinimum(0);
        categoryAxis.setMaximum(Math.max(1, count));
        if (first != null && BarSpacing.c(first.getChartType())) {
            categoryAxis.setBetweenCategories(true);
        }
        valueAxis.setCrossesAt(categoryAxis.isReversed() ? count : 0);
    }
}
