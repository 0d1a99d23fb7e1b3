package com.aspose.gridweb;

/**
 * Draws the text layout of an axis' display unit label on the chart once the layout has its frame.
 */
public final class ChartRefresher {
    private ChartRefresher() {
    }

    /**
     * The chart must already have a canvas when this is called. Any exception thrown while drawing
     * passes to the caller.
     */
    public static void refresh(ClassicChartModel chart, TextLayout layout) throws Exception {
        layout.draw(chart.getCanvas(), 0f, false);
    }
}
