/*
 * Builds the shapes of a box and whisker series from its non-empty point values and returns them
 * as a list, which the second draw method paints. The values are sorted, reduced to quartiles by
 * linear interpolation, and mapped to y through the series' value axis.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Draws Excel's box and whisker series: for the series' values, a box from the first to the third quartile with the
 * median line, whiskers to the smallest and largest value, in the series' category slot.
 */
public final class BubbleRenderer {
    private BubbleRenderer() {
    }

    public static ArrayList draw(Canvas canvas, Series series, Rectangle rect, float baseY, double min, int styles) {
        ArrayList shapes = new ArrayList();
        double[] values = new double[series.getPoints().getCount()];
        int n = 0;
        // Non-empty values are packed at the front of the array, with n counting them; the array
        // is then trimmed to n.
        for (int k = 0; k < values.length; k++) {
            SeriesPoint point = series.getPoints().get(k);
            if (point != null && !point.isEmpty()) {
                values[n++] = point.getValue();
            }
        }
        // A series without values gives an empty list.
        if (n == 0) {
            return shapes;
        }
        values = Arrays.copyOf(values, n);
        Arrays.sort(values);
        AxisContext axis = ChartShape.valueAxis(series);
        int count = Math.max(1, series.getChart().getSeries().getCount());
        // Each series gets an equal slot of the width, with at least one slot, and its box is
        // centred in the slot at its index.
        float slot = (float) rect.getWidth() / count;
        float centre = rect.getX() + (series.getIndex() + 0.5f) * slot;
        // With a slot of 100 and a gap width of 150, half is 100 / 3.5, about 28.6, so the box is
        // about 57 wide.
        float half = slot / (2 + series.getChart().getGapWidth() / 100f);
        float q1 = ChartShape.valueY(axis, rect, quartile(values, 0.25));
        float q3 = ChartShape.valueY(axis, rect, quartile(values, 0.75));
        float median = ChartShape.valueY(axis, rect, quartile(values, 0.5));
        float low = ChartShape.valueY(axis, rect, values[0]);
        float high = ChartShape.valueY(axis, rect, values[n - 1]);
        Pen pen = series.line().createPen();
        // The box spans the first to third quartiles, filled with the series fill and outlined
        // with its pen; the median line then crosses it.
        shapes.add(ChartShape.polygon(new PointF[] { new PointF(centre - half, q3), new PointF(centre + half, q3),
                new PointF(centre + half, q1), new PointF(centre - half, q1) }, ChartShape.fillOf(series, null), pen));
        shapes.add(ChartShape.polyline(new PointF[] { new PointF(centre - half, median), new PointF(centre + half, median) },
                pen));
        // Each whisker runs from a quartile to an extreme value and ends in a cap half as wide as
        // the box.
        shapes.add(ChartShape.polyline(new PointF[] { new PointF(centre, q3), new PointF(centre, high) }, pen));
        shapes.add(ChartShape.polyline(new PointF[] { new PointF(centre, q1), new PointF(centre, low) }, pen));
        shapes.add(ChartShape.polyline(new PointF[] { new PointF(centre - half / 2, high), new PointF(centre + half / 2, high) },
                pen));
        shapes.add(ChartShape.polyline(new PointF[] { new PointF(centre - half / 2, low), new PointF(centre + half / 2, low) },
                pen));
        return shapes;
    }

    /** Excel's inclusive quartile of the sorted values. */
    private static double quartile(double[] sorted, double p) {
        // For values 1, 2, 3, 4 and p 0.25 the position is 0.75, giving 1 + 0.75 × (2 − 1) = 1.75;
        // clamping above lets p 1 return the last value.
        double position = p * (sorted.length - 1);
        int below = (int) Math.floor(position);
        int above = Math.min(sorted.length - 1, below + 1);
        return sorted[below] + (position - below) * (sorted[above] - sorted[below]);
    }

    /** Draws the collected box shapes. */
    public static void draw(Canvas canvas, ChartModel chart, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }
}
