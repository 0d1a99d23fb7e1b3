package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import java.util.ArrayList;

/**
 * Draws the flat area charts of the Excel 2007-style model (area, stacked area and 100% stacked area): the series
 * values joined on the category tick marks and filled down to the axis or to the series below.
 */
public final class ScatterRenderer {
    private ScatterRenderer() {
    }

    /** The area of the series down to the crossing y. */
    public static ArrayList draw(Canvas canvas, ChartModel chart, Series series, Rectangle rect, float baseY,
            double min, int styles) {
        return area(chart, series, rect, baseY, false, false);
    }

    /** The area of a stacked series, on the series below it. */
    public static ArrayList draw(Canvas canvas, ChartModel chart, Series series, Rectangle rect, float baseY,
            int styles) {
        return area(chart, series, rect, baseY, true, false);
    }

    /** The area of a 100% stacked series. */
    public static ArrayList drawAlt(Canvas canvas, ChartModel chart, Series series, Rectangle rect, float baseY,
            int styles) {
        return area(chart, series, rect, baseY, true, true);
    }

    private static ArrayList area(ChartModel chart, Series series, Rectangle rect, float baseY, boolean stacked,
            boolean percent) {
        ArrayList shapes = new ArrayList();
        int count = series.getPoints().getCount();
        // A series without points gives an empty list, with no polygon.
        if (count == 0) {
            return shapes;
        }
        AxisContext axis = ChartShape.valueAxis(series);
        CellCollection all = chart.getSeries();
        // The top edge fills the first half left to right and the bottom edge the second half
        // right to left, so the polygon closes. With 3 points, k = 0 fills slots 0 and 5.
        PointF[] outline = new PointF[count * 2];
        for (int k = 0; k < count; k++) {
            double below = 0;
            double total = 0;
            boolean past = false;
            // below sums the same axis group's series listed before this one. total sums the
            // group's absolute values, this series included. A missing or empty point counts as 0.
            for (Series other : all) {
                SeriesPoint p = other.getPoints().get(k);
                double v = p == null || p.isEmpty() ? 0 : p.getValue();
                total += other.getAxisGroup() == series.getAxisGroup() ? Math.abs(v) : 0;
                if (other == series) {
                    past = true;
                } else if (!past && other.getAxisGroup() == series.getAxisGroup()) {
                    below += v;
                }
            }
            SeriesPoint point = series.getPoints().get(k);
            double value = point == null || point.isEmpty() ? 0 : point.getValue();
            // Stacked on a series of 2, a value of 3 spans 2 to 5. With a total of 5, percent mode
            // makes that 0.4 to 1.
            double top = stacked ? below + value : value;
            double bottom = stacked ? below : 0;
            // A zero total leaves the values unscaled rather than dividing by zero.
            if (percent && total != 0) {
                top /= total;
                bottom /= total;
            }
            float x = ChartShape.category(k, count, rect.getX(), rect.getWidth(), false);
            outline[k] = new PointF(x, ChartShape.valueY(axis, rect, top));
            // An unstacked area closes on baseY, clamped into the rectangle's vertical extent.
            outline[count * 2 - 1 - k] = new PointF(x, stacked ? ChartShape.valueY(axis, rect, bottom)
                    : Math.min(rect.getBottom(), Math.max(rect.getY(), baseY)));
        }
        shapes.add(ChartShape.polygon(outline, ChartShape.fillOf(series, null), ChartShape.lineOf(series, null)));
        return shapes;
    }
}
