package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;

/**
 * Fits the plot of a 3-D chart of the Excel 2007-style model to its 3-D box, and draws its 3-D pies.
 */
public final class SeriesFrame {
    private SeriesFrame() {
    }

    /** Fits the 3-D box into the plot rectangle (a centred square for pies). */
    public static void applyFrame(ChartModel model, Rectangle[] plot, Series series) {
        int type = model.getChartType();
        if (type == 45 || type == 48) {
            PlotBoundsCalculator.fitRadar(plot, model, 0);
        }
        PlotArea3D.fit(model, plot[0], CategoryMatcher.isBarType(type));
    }

    /** The 3-D pie of the chart's first series. */
    public static void drawFrame(Canvas canvas, ChartModel model) throws Exception {
        PlotBoundsCalculator.drawRadar(canvas, model);
    }
}
