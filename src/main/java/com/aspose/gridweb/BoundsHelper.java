package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;

/**
 * Prepares the plot of a 3-D chart of the Excel 2007-style model: whether its axes show labels, the box it is
 * drawn in, and its walls.
 */
public final class BoundsHelper {
    private BoundsHelper() {
    }

    /** Whether the chart's axes show (3-D charts other than pies). */
    public static boolean isLabelEnabled(ChartModel model) {
        int type = model.getChartType();
        return !(type >= 44 && type <= 49) && type != 35 && type != 36;
    }

    /** Fits the 3-D box into the rectangle. */
    public static void updateBounds(ChartModel model, Rectangle rect, boolean horizontal) {
        PlotArea3D.fit(model, rect, horizontal);
    }

    /** Draws the walls and gridlines of the 3-D box before the series. */
    public static void initializeBounds(Canvas canvas, ChartModel model, boolean horizontal) {
        if (isLabelEnabled(model)) {
            PlotArea3D.drawWalls(canvas, model, horizontal);
        }
    }
}
