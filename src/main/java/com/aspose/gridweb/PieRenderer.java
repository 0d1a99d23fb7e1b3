/*
 * Bars are laid out in equal vertical slots, one per point, and each is returned as a filled
 * polygon.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import java.util.ArrayList;

/**
 * Draws Excel's funnel charts: one bar per category, centred, as wide as its value is to the largest value, from the
 * top of the plot down.
 */
public final class PieRenderer {
    private PieRenderer() {
    }

    public static ArrayList draw(Canvas canvas, ChartModel chart, Series series, Rectangle rect, float baseX,
            double min, int styles) {
        ArrayList shapes = new ArrayList();
        int count = series.getPoints().getCount();
        // The largest magnitude sets full width; a negative value is drawn by its absolute size.
        double max = 0;
        for (int k = 0; k < count; k++) {
            max = Math.max(max, Math.abs(series.getPoints().get(k).getValue()));
        }
        // An empty series or all-zero values yield no shapes, which also avoids dividing by zero
        // below.
        if (count == 0 || max == 0) {
            return shapes;
        }
        float slot = (float) rect.getHeight() / count;
        // Gap width is a percent of the bar height: 300 high with 3 points gives slot 100; gap 150
        // gives 100 / 1.75 ≈ 57.1, centred in its slot.
        float height = slot / (1 + chart.getGapWidth() / 100f / 2);
        float middle = rect.getX() + rect.getWidth() / 2f;
        for (int k = 0; k < count; k++) {
            SeriesPoint point = series.getPoints().get(k);
            // A value equal to the maximum spans the full plot width.
            float half = (float) (Math.abs(point.getValue()) / max * rect.getWidth() / 2);
            float top = rect.getY() + k * slot + (slot - height) / 2;
            shapes.add(ChartShape.polygon(new PointF[] { new PointF(middle - half, top), new PointF(middle + half, top),
                    new PointF(middle + half, top + height), new PointF(middle - half, top + height) },
                    ChartShape.fillOf(series, point), ChartShape.lineOf(series, point)));
        }
        return shapes;
    }
}
