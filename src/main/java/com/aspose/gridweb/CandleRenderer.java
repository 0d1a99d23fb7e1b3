package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import java.util.ArrayList;

/**
 * Draws the bubble series of the Excel 2007-style model, and the gridlines and tick marks of a 2-D plot.
 */
public final class CandleRenderer {
    private CandleRenderer() {
    }

    /**
     * The bubbles of the series: at the point's x and y, their area in proportion to the bubble size (the largest a
     * quarter of the plot's smaller side across). The first pass (outline true) draws nothing of its own.
     */
    public static ArrayList draw(Canvas canvas, Series series, Rectangle rect, float baseY, double min, int styles,
            boolean firstPass) {
        ArrayList shapes = new ArrayList();
        if (firstPass) {
            // The first pass returns no shapes.
            return shapes;
        }
        PointF[] points = ErrorBarRenderer.points(series, rect);
        double largest = 0;
        for (int k = 0; k < series.getPoints().getCount(); k++) {
            // Sizes count by absolute value, so a negative size is drawn like a positive one.
            largest = Math.max(largest, Math.abs(series.getPoints().get(k).getBubbleSize()));
        }
        float maxDiameter = Math.min(rect.getWidth(), rect.getHeight()) / 4f;
        int i = 0;
        // i advances only on non-empty points, so points is read as one entry per non-empty point.
        for (int k = 0; k < series.getPoints().getCount() && i < points.length; k++) {
            SeriesPoint point = series.getPoints().get(k);
            if (point == null || point.isEmpty()) {
                continue;
            }
            PointF p = points[i++];
            // The area is proportional to size, so the diameter goes by the square root. Example:
            // a max diameter of 50 with size 25 of a largest 100 gives d = 25. When every size is
            // 0, d is 0.
            float d = largest == 0 ? 0 : (float) (Math.sqrt(Math.abs(point.getBubbleSize()) / largest) * maxDiameter);
            GraphicsPath path = new GraphicsPath();
            path.addEllipse(new com.aspose.gridweb.internal.system.drawing.RectangleF(p.getX() - d / 2, p.getY() - d / 2, d,
                    d));
            shapes.add(new ChartShape(path, ChartShape.fillOf(series, point), ChartShape.lineOf(series, point)));
        }
        return shapes;
    }

    /**
     * Works out the tick values of a date category axis (categories true) or of the value axis: the major ticks at
     * each category (or major unit) when major tick marks or gridlines show, the minor ones between when minor ones
     * show.
     */
    public static void render(boolean categories, Canvas canvas, CellCollection series, Rectangle rect,
            ArrayList names, boolean majorTicks, boolean minorTicks, boolean minorGrid, boolean majorGrid,
            boolean majorTicksValue, boolean minorTicksValue, boolean minorGridValue, boolean majorGridValue) {
        ChartModel chart = series.getChart();
        AxisContext axis = categories ? chart.getCategoryAxis() : chart.getValueAxis();
        boolean major = categories ? majorTicks || majorGrid : majorTicksValue || majorGridValue;
        boolean minor = categories ? minorTicks || minorGrid : minorTicksValue || minorGridValue;
        // The tick lists are replaced on every call.
        axis.tickValues = new ArrayList();
        axis.majorTicks = new ArrayList();
        double from = axis.getMinimum();
        double to = axis.getMaximum();
        // Category ticks step by at least 1.
        double unit = categories ? Math.max(1, axis.getMajorUnit()) : axis.getMajorUnit();
        if (categories && names != null && names.size() > 0) {
            // The range stretches to cover every category name.
            to = Math.max(to, from + names.size());
        }
        if (unit <= 0) {
            // A unit of zero or less gives no ticks; the loop below could not advance.
            return;
        }
        // The 1e-9 tolerance keeps accumulated rounding from dropping the last tick.
        for (double v = from; v <= to + 1e-9; v += unit) {
            if (major) {
                axis.majorTicks.add(Double.valueOf(v));
                axis.tickValues.add(Double.valueOf(v));
            }
            if (minor && axis.getMinorUnit() > 0) {
                // Minor ticks fall strictly between majors and stop before the next major or the
                // axis end.
                for (double m = v + axis.getMinorUnit(); m < Math.min(v + unit, to) - 1e-9; m += axis.getMinorUnit()) {
                    axis.tickValues.add(Double.valueOf(m));
                }
            }
        }
    }
}
