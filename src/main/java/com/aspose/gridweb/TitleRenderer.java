package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;

/**
 * Measures and draws chart and axis titles.
 */
public final class TitleRenderer {
    private TitleRenderer() {
    }

    /** The size the title takes within the maximum size. */
    public static Size measure(Canvas canvas, ChartTitleLayout title, SizeF max) {
        return title.measure(max);
    }

    /** Draws the title in the frame its layout gave it, on the chart's canvas. */
    public static void draw(ClassicChartModel model, ChartTitleLayout title) {
        title.draw(model.getCanvas());
    }
}
