/*
 * Turns chart series into filled shapes for two chart models: horizontal bars for the Excel
 * 2007-style model and 3-D area ribbons for the classic model. For bars, the callers first get a
 * shape list from draw or drawAlt, which all go through bars, and then hand that list to the
 * four-argument draw, which paints it with ChartShape.drawAll. bars also stores each drawn bar's
 * rectangle on its data point, so data labels placed later depend on bars having run first. The
 * 3-D path goes draw or drawStacked, then drawAreas, which has areas fill a fresh list of faces
 * through PlotArea3D.fillFace and paints that list once.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import java.util.ArrayList;

/**
 * Draws horizontal bars: the 3-D area charts of the classic model, and the flat bar charts (clustered, stacked and
 * 100% stacked) of the Excel 2007-style model, whose shapes it collects and then draws.
 */
public final class AreaRenderer {
    private AreaRenderer() {
    }

    /** The bars of a clustered bar series, from the crossing x. */
    public static ArrayList draw(Canvas canvas, ChartModel chart, Series series, Rectangle rect, float baseX,
            double min, int styles) {
        return bars(chart, series, rect, baseX, false, false);
    }

    /** The bars of a stacked bar series. */
    public static ArrayList draw(Canvas canvas, ChartModel chart, Series series, Rectangle rect, int styles) {
        return bars(chart, series, rect, Float.NaN, true, false);
    }

    /** The bars of a 100% stacked bar series. */
    public static ArrayList drawAlt(Canvas canvas, ChartModel chart, Series series, Rectangle rect, int styles) {
        return bars(chart, series, rect, Float.NaN, true, true);
    }

    /** Draws the collected bar shapes. */
    public static void draw(Canvas canvas, ChartModel chart, Rectangle rect, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    /**
     * The bar shapes of the series: categories run down the plot, each slot shared by the series of the group (or
     * one bar stacked on those of the earlier series).
     */
    static ArrayList bars(ChartModel chart, Series series, Rectangle rect, float baseX, boolean stacked,
            boolean percent) {
        ArrayList shapes = new ArrayList();
        CellCollection all = chart.getSeries();
        AxisContext axis = ChartShape.valueAxis(series);
        // At least one category, so the slot division never divides by zero. Example: height 300
        // with 3 categories gives a slot of 100; a gap width of 150 leaves a group of 100 / 2.5 =
        // 40 for the bars.
        int count = Math.max(1, all.getMaxPointCount());
        float slot = (float) rect.getHeight() / count;
        float group = slot / (1 + chart.getGapWidth() / 100f);
        // members counts the series of the same subtype and axis group, and position is this
        // series' index among them; together they pick the bar's strip within the group.
        int members = 0;
        int position = 0;
        for (Series other : all) {
            if (other.getSubType() == series.getSubType() && other.getAxisGroup() == series.getAxisGroup()) {
                if (other == series) {
                    position = members;
                }
                members++;
            }
        }
        // With no crossing x given, the baseline is 0 clamped into the axis range: an axis of
        // 10..50 gives 10, and one of -20..-5 gives -5.
        float zero = Float.isNaN(baseX) ? ChartShape.valueX(axis, rect, Math.max(axis.getMinimum(), Math.min(0,
                axis.getMaximum()))) : baseX;
        for (int k = 0; k < series.getPoints().getCount(); k++) {
            SeriesPoint point = series.getPoints().get(k);
            // A missing or empty point gets no shape, and its bounds are left as they were.
            if (point == null || point.isEmpty()) {
                continue;
            }
            double from = 0;
            double to = point.getValue();
            if (stacked) {
                // below sums the earlier series' values in this axis group that have this value's
                // sign, so positive and negative bars stack away from zero separately. total adds
                // each |value| before the break, so it includes this series.
                double below = 0;
                double total = 0;
                for (Series other : all) {
                    SeriesPoint p = other.getPoints().get(k);
                    double v = p == null || p.isEmpty() ? 0 : p.getValue();
                    total += other.getAxisGroup() == series.getAxisGroup() ? Math.abs(v) : 0;
                    if (other == series) {
                        break;
                    }
                    if (Math.signum(v) == Math.signum(to) && other.getAxisGroup() == series.getAxisGroup()) {
                        below += v;
                    }
                }
                // total goes on over the series after this one, found by its index in the item
                // list; for 100% stacking the denominator covers the whole category.
                for (int i = all.getItems().indexOf(series) + 1; i < all.getCount(); i++) {
                    SeriesPoint p = all.get(i).getPoints().get(k);
                    total += p == null || p.isEmpty() || all.get(i).getAxisGroup() != series.getAxisGroup() ? 0 : Math.abs(p.getValue());
                }
                from = below;
                to = below + to;
                // Example: values 2, 3 and 5 for the third series give below 5 and to 10; a total
                // of 10 scales these to 0.5 and 1.0. With a total of 0 the values are left
                // unscaled.
                if (percent && total != 0) {
                    from /= total;
                    to /= total;
                }
            }
            float x0 = stacked ? ChartShape.valueX(axis, rect, from) : zero;
            float x1 = ChartShape.valueX(axis, rect, to);
            // Category 0 sits in the bottom slot, inset by half the gap. Example: bottom 300, slot
            // 100 and group 40 give a top of 300 - 100 + 30 = 230.
            float top = rect.getBottom() - (k + 1) * slot + (slot - group) / 2;
            // Unstacked bars split the group height; with 2 members each bar is 20 high, and
            // position 0 is shifted down one bar to 250, below position 1 at 230.
            float height = stacked ? group : group / Math.max(1, members);
            if (!stacked) {
                // the first series lowest, nearest the category axis
                top += (members - 1 - position) * height;
            }
            // min and abs keep the width positive when a negative value puts x1 left of x0.
            RectangleF box = new RectangleF(Math.min(x0, x1), top, Math.abs(x1 - x0), height);
            // the bar's place, where its data label goes
            series.getPoints().get(k).setBounds(box);
            Brush fill = ChartShape.fillOf(series, point);
            shapes.add(ChartShape.polygon(new PointF[] { new PointF(box.getX(), box.getY()),
                    new PointF(box.getX() + box.getWidth(), box.getY()),
                    new PointF(box.getX() + box.getWidth(), box.getY() + box.getHeight()),
                    new PointF(box.getX(), box.getY() + box.getHeight()) }, fill, ChartShape.lineOf(series, point)));
        }
        return shapes;
    }
    /** The 3-D area chart: each series a ribbon in its own row along the depth, the last series at the back. */
    public static void draw(Canvas canvas, ClassicChartModel model, float baseLine, double crossesAt, int padding) {
        drawAreas(canvas, model, false, false);
    }

    /** The stacked (or 100% stacked) 3-D area chart: the series stacked on one another in one row. */
    public static void drawStacked(Canvas canvas, ClassicChartModel model, float baseLine, double crossesAt, int padding,
            boolean percent) {
        drawAreas(canvas, model, true, percent);
    }

    private static void drawAreas(Canvas canvas, ClassicChartModel model, boolean stacked, boolean percent) {
        ArrayList shapes = new ArrayList();
        areas(shapes, model, stacked, percent);
        ChartShape.drawAll(canvas, shapes);
    }

    /** The ribbons of the 3-D area series, back to front, into the shapes list. */
    static void areas(java.util.List canvas, ClassicChartModel model, boolean stacked, boolean percent) {
        ChartSet set = model.getChartSet();
        // count is the longest series' point count; with no points nothing is drawn.
        int count = 0;
        for (ChartLayoutContext series : set) {
            count = Math.max(count, series.getPoints().getCount());
        }
        if (count == 0) {
            return;
        }
        Axis axis = model.getValueAxis();
        // totals are per-category sums of absolute values over all series, used only to scale 100%
        // stacks.
        double[] totals = new double[count];
        for (ChartLayoutContext series : set) {
            for (int k = 0; k < series.getPoints().getCount(); k++) {
                totals[k] += Math.abs(series.getPoints().get(k).getValue());
            }
        }
        double[] below = new double[count];
        int seriesCount = set.getCount();
        for (int i = 0; i < seriesCount; i++) {
            // Stacked series are drawn in order, because each one sits on the previous tops.
            // Unstacked series run from last to first, so back rows are drawn before the rows in
            // front of them.
            int s = stacked ? i : seriesCount - 1 - i;
            ChartLayoutContext series = set.getSeries(s);
            // Unstacked series get their own depth band, inset to 0.2..0.8 of it: with 4 series,
            // series 1 spans 0.3 to 0.45. Stacked series share 0.2 to 0.8.
            double v0 = stacked ? 0.2 : (s + 0.2) / seriesCount;
            double v1 = stacked ? 0.8 : (s + 0.8) / seriesCount;
            double[] top = new double[count];
            double[] bottom = new double[count];
            for (int k = 0; k < count; k++) {
                DataPoint point = series.getPoints().get(k);
                double value = point == null || point.isEmpty() ? 0 : point.getValue();
                if (percent) {
                    value = totals[k] == 0 ? 0 : value / totals[k];
                }
                // Stacked areas start at the running tops; others start at 0 clamped into the axis
                // range, as the bars do.
                bottom[k] = stacked ? below[k] : Math.max(axis.getMinimum(), Math.min(0, axis.getMaximum()));
                top[k] = stacked ? below[k] + value : value;
                if (stacked) {
                    // The running top carries over to the next series, so the order of the outer
                    // loop matters.
                    below[k] = top[k];
                }
            }
            Brush brush = PlotArea3D.brushFor(model, series, null, new RectangleF(0, 0, 1, 1));
            DataLabelSet border = series.line();
            // The top surface is built from one quadrilateral per pair of adjacent categories,
            // spanning the depth band.
            for (int k = 0; k + 1 < count; k++) {
                double u0 = count == 1 ? 0 : (double) k / (count - 1);
                double u1 = count == 1 ? 1 : (double) (k + 1) / (count - 1);
                PointF a = PlotArea3D.point(model, u0, v0, PlotArea3D.fraction(axis, top[k]));
                PointF b = PlotArea3D.point(model, u1, v0, PlotArea3D.fraction(axis, top[k + 1]));
                PointF c = PlotArea3D.point(model, u1, v1, PlotArea3D.fraction(axis, top[k + 1]));
                PointF d = PlotArea3D.point(model, u0, v1, PlotArea3D.fraction(axis, top[k]));
                PlotArea3D.fillFace(canvas, new PointF[] { a, b, c, d }, brush, 0.15f, border);
            }
            // The front face lists the tops left to right and then the bottoms right to left, so
            // the 2 * count points trace one closed outline.
            PointF[] front = new PointF[count * 2];
            for (int k = 0; k < count; k++) {
                double u = count == 1 ? 0.5 : (double) k / (count - 1);
                front[k] = PlotArea3D.point(model, u, v0, PlotArea3D.fraction(axis, top[k]));
                front[count * 2 - 1 - k] = PlotArea3D.point(model, u, v0, PlotArea3D.fraction(axis, bottom[k]));
            }
            PlotArea3D.fillFace(canvas, front, brush, 0f, border);
        }
    }
}
