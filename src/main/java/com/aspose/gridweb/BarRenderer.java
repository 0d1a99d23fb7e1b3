package com.aspose.gridweb;

/**
 * Draws the 3-D bar charts of the classic model (clustered, stacked and 100% stacked bars, and their cone, cylinder
 * and pyramid forms): the column drawing with the categories running up and the values across.
 */
public final class BarRenderer {
    private BarRenderer() {
    }

    public static void drawClustered(Canvas canvas, ClassicChartModel model, float baseLine, double crossesAt, int padding) {
        // Bars are the column drawing with the flag set to true; the three bar forms differ only
        // in the mode they pass.
        ColumnRenderer.drawSeries(canvas, model, ColumnRenderer.CLUSTERED, true, crossesAt, padding);
    }

    public static void drawStacked(Canvas canvas, ClassicChartModel model, double crossesAt, int padding) {
        ColumnRenderer.drawSeries(canvas, model, ColumnRenderer.STACKED, true, crossesAt, padding);
    }

    public static void drawPercentStacked(Canvas canvas, ClassicChartModel model, double crossesAt, int padding) {
        ColumnRenderer.drawSeries(canvas, model, ColumnRenderer.PERCENT, true, crossesAt, padding);
    }
}
