package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import java.util.ArrayList;

/**
 * Draws the column, line, waterfall, treemap, histogram and Pareto series of the Excel 2007-style model: the shapes
 * are collected per series and drawn together once all series are laid out.
 */
public final class SeriesShapeRenderer {
    private SeriesShapeRenderer() {
    }

    /** The columns of a clustered column series, from the crossing y. */
    public static ArrayList draw(Canvas canvas, Series series, Rectangle rect, float baseY, double min, int styles) {
        return columns(series, rect, baseY, false, false, false);
    }

    /** The columns of a stacked column series. */
    public static ArrayList draw(Canvas canvas, Series series, Rectangle rect, int styles) {
        return columns(series, rect, Float.NaN, true, false, false);
    }

    /** The columns of a 100% stacked column series. */
    public static ArrayList drawAlt(Canvas canvas, Series series, Rectangle rect, int styles) {
        return columns(series, rect, Float.NaN, true, true, false);
    }

    /** A line series: with lines true draws its line, else returns its marker shapes. */
    public static ArrayList draw(Canvas canvas, Series series, Rectangle rect, float baseY, double min, int styles,
            boolean lines) {
        return line(canvas, series, rect, false, false, lines);
    }

    /** A stacked line series: with lines true draws its line, else returns its marker shapes. */
    public static ArrayList draw(Canvas canvas, Series series, Rectangle rect, float baseY, int styles,
            boolean lines) {
        return line(canvas, series, rect, true, false, lines);
    }

    /** A 100% stacked line series: with lines true draws its line, else returns its marker shapes. */
    public static ArrayList drawAlt(Canvas canvas, Series series, Rectangle rect, float baseY, int styles,
            boolean lines) {
        return line(canvas, series, rect, true, true, lines);
    }

    /** A waterfall series: each point a column floating from the running total before it to the total after it. */
    public static ArrayList drawAlt(Canvas canvas, Series series, Rectangle rect, float baseY, double min,
            int styles) {
        ArrayList shapes = new ArrayList();
        AxisContext axis = ChartShape.valueAxis(series);
        int count = series.getPoints().getCount();
        // Each category gets an equal slot. Math.max keeps an empty series from dividing by zero.
        // With width 600 and 6 points the slot is 100; a gap width of 50 makes the column 100 /
        // 1.5 ≈ 66.7, centred in its slot.
        float slot = (float) rect.getWidth() / Math.max(1, count);
        float width = slot / (1 + series.getChart().getGapWidth() / 100f);
        double total = 0;
        for (int k = 0; k < count; k++) {
            SeriesPoint point = series.getPoints().get(k);
            // Empty points keep their slot but add nothing to the running total.
            if (point == null || point.isEmpty()) {
                continue;
            }
            // The column runs from the total before the point to the total after it. For values 10
            // and -4, the second column spans 10 down to 6; min and abs keep the box height
            // positive.
            float y0 = ChartShape.valueY(axis, rect, total);
            total += point.getValue();
            float y1 = ChartShape.valueY(axis, rect, total);
            float x = rect.getX() + k * slot + (slot - width) / 2;
            shapes.add(box(x, Math.min(y0, y1), width, Math.abs(y1 - y0), series, point));
        }
        return shapes;
    }

    /** A treemap series: the plot split into rectangles with areas in proportion to the point values. */
    public static void draw(Canvas canvas, Series series, Rectangle rect) {
        ArrayList<SeriesPoint> points = new ArrayList<SeriesPoint>();
        for (int k = 0; k < series.getPoints().getCount(); k++) {
            SeriesPoint point = series.getPoints().get(k);
            // Only positive, non-empty values get a rectangle; zero or negative points are left
            // out.
            if (point != null && !point.isEmpty() && point.getValue() > 0) {
                points.add(point);
            }
        }
        // Largest first, so split places the biggest values in the first part of each cut.
        points.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        ArrayList shapes = new ArrayList();
        split(shapes, series, points, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        ChartShape.drawAll(canvas, shapes);
    }

    /**
     * A histogram series (its bins as columns without gaps), or the line of a Pareto chart (subtype 75): the
     * cumulative percentage of the values, on the secondary axis scale of 0 to 1.
     */
    public static ArrayList drawCentered(Canvas canvas, Series series, Rectangle rect, float baseY, double min,
            int styles) {
        // Any subtype but 75 is drawn as gapless columns.
        if (series.getSubType() != 75) {
            return columns(series, rect, baseY, false, false, true);
        }
        ArrayList shapes = new ArrayList();
        int count = series.getPoints().getCount();
        double sum = 0;
        for (int k = 0; k < count; k++) {
            SeriesPoint point = series.getPoints().get(k);
            sum += point == null || point.isEmpty() ? 0 : Math.abs(point.getValue());
        }
        // With no points, or all values zero, nothing is drawn, which also avoids dividing by zero
        // below.
        if (count == 0 || sum == 0) {
            return shapes;
        }
        PointF[] points = new PointF[count];
        double running = 0;
        for (int k = 0; k < count; k++) {
            SeriesPoint point = series.getPoints().get(k);
            running += point == null || point.isEmpty() ? 0 : Math.abs(point.getValue());
            // y = bottom - running / sum * height. For values 5, 3 and 2 the points sit at 50%,
            // 80% and 100% of the height, so the last one is always at the top.
            points[k] = new PointF(ChartShape.category(k, count, rect.getX(), rect.getWidth(), true),
                    (float) (rect.getBottom() - running / sum * rect.getHeight()));
        }
        shapes.add(ChartShape.polyline(points, series.line().createPen()));
        return shapes;
    }

    /** Draws the collected shapes of the series. */
    public static void draw(Canvas canvas, ChartModel chart, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    /** Draws the collected shapes drawn over the others (line markers). */
    public static void drawAlt(Canvas canvas, ChartModel chart, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    /** The value range of point k of the series: from the series stacked below it to its own top. */
    private static double[] range(Series series, int k, boolean stacked, boolean percent) {
        SeriesPoint point = series.getPoints().get(k);
        double value = point == null || point.isEmpty() ? 0 : point.getValue();
        // Unstacked values run from 0 to the point's own value.
        if (!stacked) {
            return new double[] { 0, value };
        }
        double below = 0;
        double total = 0;
        boolean past = false;
        // Only series in the same axis group take part, and only earlier ones of the same sign lie
        // below. A zero point therefore starts at 0.
        for (Series other : series.getChart().getSeries()) {
            if (other.getAxisGroup() != series.getAxisGroup()) {
                continue;
            }
            SeriesPoint p = other.getPoints().get(k);
            double v = p == null || p.isEmpty() ? 0 : p.getValue();
            total += Math.abs(v);
            if (other == series) {
                past = true;
            } else if (!past && Math.signum(v) == Math.signum(value)) {
                below += v;
            }
        }
        double[] r = { below, below + value };
        // Percent ranges divide by the sum of absolute values in the group. For values 2, 3 and 5,
        // the second series spans 0.2 to 0.5. A total of 0 leaves the raw values.
        if (percent && total != 0) {
            r[0] /= total;
            r[1] /= total;
        }
        return r;
    }

    /**
     * The column shapes of the series: categories across the plot, each slot shared by the series of the group (or
     * one column stacked on those of the earlier series); gapless columns fill their slots.
     */
    private static ArrayList columns(Series series, Rectangle rect, float baseY, boolean stacked, boolean percent,
            boolean gapless) {
        ArrayList shapes = new ArrayList();
        CellCollection all = series.getChart().getSeries();
        AxisContext axis = ChartShape.valueAxis(series);
        // Slots come from the longest series in the chart, so every series uses the same category
        // positions.
        int count = Math.max(1, all.getMaxPointCount());
        float slot = (float) rect.getWidth() / count;
        float group = gapless ? slot : slot / (1 + series.getChart().getGapWidth() / 100f);
        int members = 0;
        int position = 0;
        for (Series other : all) {
            // Only series of the same subtype and axis group share a slot; position is this
            // series' order among them.
            if (other.getSubType() == series.getSubType() && other.getAxisGroup() == series.getAxisGroup()) {
                if (other == series) {
                    position = members;
                }
                members++;
            }
        }
        // Without baseY, 0 is clamped into the axis range: an axis of 5 to 20 puts the base at 5,
        // one of -10 to -2 at -2. A given baseY is clamped to the plot's top and bottom.
        float zero = Float.isNaN(baseY) ? ChartShape.valueY(axis, rect, Math.max(axis.getMinimum(), Math.min(0,
                axis.getMaximum()))) : Math.min(rect.getBottom(), Math.max(rect.getY(), baseY));
        // Clustered columns split the group evenly. A slot of 100 with gap width 150 gives a group
        // of 40, so two members get 20 each.
        float width = stacked ? group : group / Math.max(1, members);
        for (int k = 0; k < series.getPoints().getCount(); k++) {
            SeriesPoint point = series.getPoints().get(k);
            if (point == null || point.isEmpty()) {
                continue;
            }
            double[] r = range(series, k, stacked, percent);
            // Stacked columns start at their stack floor; clustered ones start at the zero line.
            float y0 = stacked ? ChartShape.valueY(axis, rect, r[0]) : zero;
            float y1 = ChartShape.valueY(axis, rect, r[1]);
            float x = rect.getX() + k * slot + (slot - group) / 2 + (stacked ? 0 : position * width);
            // the bar's place, where its data label goes
            series.getPoints().get(k).setBounds(new RectangleF(x, Math.min(y0, y1), width, Math.abs(y1 - y0)));
            shapes.add(box(x, Math.min(y0, y1), width, Math.abs(y1 - y0), series, point));
        }
        return shapes;
    }

    /** A line series on the category tick marks: its line drawn (lines true), or the marker shapes of its points. */
    private static ArrayList line(Canvas canvas, Series series, Rectangle rect, boolean stacked, boolean percent,
            boolean lines) {
        ArrayList shapes = new ArrayList();
        AxisContext axis = ChartShape.valueAxis(series);
        int count = series.getPoints().getCount();
        ArrayList<PointF> points = new ArrayList<PointF>();
        for (int k = 0; k < count; k++) {
            SeriesPoint point = series.getPoints().get(k);
            if (point == null || point.isEmpty()) {
                continue;
            }
            // Empty points are skipped, so the line joins the neighbours on either side of the
            // gap.
            points.add(new PointF(ChartShape.category(k, count, rect.getX(), rect.getWidth(), true),
                    ChartShape.valueY(axis, rect, range(series, k, stacked, percent)[1])));
        }
        // In marker mode nothing is drawn here; the marker shapes are returned to be drawn over
        // the other shapes.
        if (!lines) {
            for (PointF p : points) {
                shapes.add(MarkerRenderer.markerShape(series.getMarker(), p));
            }
            return shapes;
        }
        if (points.size() > 0) {
            // The start and end markers are placed at the first and last non-empty points, even
            // when the line is hidden.
            series.getStartMarker().setLocation(points.get(0));
            series.getEndMarker().setLocation(points.get(points.size() - 1));
        }
        // A line needs at least two points.
        if (points.size() > 1 && series.line().isVisible()) {
            ChartShape.polyline(points.toArray(new PointF[0]), series.line().createPen()).draw(canvas);
        }
        return shapes;
    }

    /** Lays the points out in the rectangle, splitting it across its longer side by the sums of the values. */
    private static void split(ArrayList shapes, Series series, java.util.List<SeriesPoint> points, float x, float y,
            float w, float h) {
        // A single point takes the whole rectangle; an empty list adds nothing.
        if (points.size() == 1) {
            shapes.add(box(x, y, w, h, series, points.get(0)));
            return;
        }
        if (points.isEmpty()) {
            return;
        }
        double total = 0;
        for (SeriesPoint p : points) {
            total += p.getValue();
        }
        int cut = 1;
        double first = points.get(0).getValue();
        // The first part grows while it stays at or under half the total, always leaving at least
        // one point for the second part. For 4, 3, 2 and 1 (total 10), adding 3 would make 7,
        // which is over 5, so the cut is 1 and f is 0.4.
        while (cut < points.size() - 1 && first + points.get(cut).getValue() <= total / 2) {
            first += points.get(cut++).getValue();
        }
        float f = (float) (first / total);
        // The cut runs across the longer side: wide rectangles are split side by side, tall ones
        // top and bottom.
        if (w >= h) {
            split(shapes, series, points.subList(0, cut), x, y, w * f, h);
            split(shapes, series, points.subList(cut, points.size()), x + w * f, y, w * (1 - f), h);
        } else {
            split(shapes, series, points.subList(0, cut), x, y, w, h * f);
            split(shapes, series, points.subList(cut, points.size()), x, y + h * f, w, h * (1 - f));
        }
    }

    private static ChartShape box(float x, float y, float w, float h, Series series, SeriesPoint point) {
        // An axis-aligned rectangle from its top-left corner, filled and outlined with the point's
        // own fill and line.
        return ChartShape.polygon(new PointF[] { new PointF(x, y), new PointF(x + w, y), new PointF(x + w, y + h),
                new PointF(x, y + h) }, ChartShape.fillOf(series, point), ChartShape.lineOf(series, point));
    }
}
