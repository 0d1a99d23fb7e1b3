package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import java.util.ArrayList;

/**
 * Draws radar series of the Excel 2007-style model: the values on spokes from the centre of the plot, the first
 * category straight up, joined (and filled for filled radar charts).
 */
public final class LineSeriesRenderer {
    private LineSeriesRenderer() {
    }

    /** The radar polygon of the series. */
    public static ArrayList draw(Canvas canvas, Series series, Rectangle rect, int styles) {
        ArrayList shapes = new ArrayList();
        int count = series.getPoints().getCount();
        // No points means no shapes.
        if (count == 0) {
            return shapes;
        }
        AxisContext axis = ChartShape.valueAxis(series);
        float cx = rect.getX() + rect.getWidth() / 2f;
        float cy = rect.getY() + rect.getHeight() / 2f;
        // Half the shorter side, so the whole web fits the plot.
        float radius = Math.min(rect.getWidth(), rect.getHeight()) / 2f;
        PointF[] points = new PointF[count];
        for (int k = 0; k < count; k++) {
            SeriesPoint point = series.getPoints().get(k);
            // A missing or empty point sits at the axis minimum.
            double r = radius * ChartShape.fraction(axis, point == null || point.isEmpty() ? axis.getMinimum()
                    : point.getValue());
            // -90° puts the first category at the top. With 4 categories the angles are -90, 0, 90
            // and 180: top, right, bottom and left, as y grows downwards.
            double angle = Math.toRadians(-90 + 360.0 * k / count);
            points[k] = new PointF((float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle)));
        }
        // Subtype 59 fills the polygon. Other radar series draw only the outline, and only when
        // their line is visible.
        if (series.getSubType() == 59) {
            shapes.add(ChartShape.polygon(points, ChartShape.fillOf(series, null), ChartShape.lineOf(series, null)));
        } else if (series.line().isVisible()) {
            // The first point is repeated at the end to close the outline.
            PointF[] closed = java.util.Arrays.copyOf(points, count + 1);
            closed[count] = points[0];
            shapes.add(ChartShape.polyline(closed, series.line().createPen()));
        }
        return shapes;
    }

    /** Draws the collected radar shapes. */
    public static void draw(Canvas canvas, ChartModel chart, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }
}
