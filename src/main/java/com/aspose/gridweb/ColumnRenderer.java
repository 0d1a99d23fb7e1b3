package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;

/**
 * Draws the 3-D column charts of the classic model (clustered, stacked, 100% stacked, in depth, and cone, cylinder
 * and pyramid shapes) in the plot box, with their value labels; the bar renderer shares the drawing with the axes
 * swapped.
 */
public final class ColumnRenderer {
    static final int CLUSTERED = 0;
    static final int STACKED = 1;
    static final int PERCENT = 2;
    static final int STANDARD = 3;
    static final int SHAPED = 4;

    private ColumnRenderer() {
    }

    public static void drawClustered(Canvas canvas, ClassicChartModel model, float baseLine, double crossesAt, int padding) {
        drawSeries(canvas, model, CLUSTERED, false, crossesAt, padding);
    }

    public static void drawStacked(Canvas canvas, ClassicChartModel model, double crossesAt, int padding) {
        drawSeries(canvas, model, STACKED, false, crossesAt, padding);
    }

    public static void drawPercentStacked(Canvas canvas, ClassicChartModel model, double crossesAt, int padding) {
        drawSeries(canvas, model, PERCENT, false, crossesAt, padding);
    }

    /** Columns of each series in a row of their own along the depth (the 3-D column chart). */
    public static void drawStandard(Canvas canvas, ClassicChartModel model, float baseLine, double crossesAt, int padding) {
        drawSeries(canvas, model, STANDARD, false, crossesAt, padding);
    }

    /** Cones, cylinders and pyramids: clustered columns that narrow towards their top. */
    public static void drawShaped(Canvas canvas, ClassicChartModel model, float baseLine, double crossesAt, int padding) {
        drawSeries(canvas, model, SHAPED, false, crossesAt, padding);
    }

    /**
     * Draws the points of every series as boxes: the category slot is shared out by the gap width, the value runs
     * from the crossing value (or the stack below) to the point value.
     */
    static void drawSeries(Canvas canvas, ClassicChartModel model, int mode, boolean horizontal, double crossesAt,
            int padding) {
        drawSeries(canvas, null, model, mode, horizontal, crossesAt, padding);
    }

    /** The boxes of the series' points, drawn later. */
    static java.util.ArrayList createShapes(Canvas canvas, ClassicChartModel model, int mode, boolean horizontal, double crossesAt) {
        java.util.ArrayList shapes = new java.util.ArrayList();
        drawSeries(canvas, shapes, model, mode, horizontal, crossesAt, 0);
        return shapes;
    }

    /**
     * Makes the boxes of the series' points: into the shapes list when there is one (drawn later), else drawn at once
     * with the points' value labels.
     */
    static void drawSeries(Canvas canvas, java.util.List out, ClassicChartModel model, int mode, boolean horizontal,
            double crossesAt, int padding) {
        ChartSet set = model.getChartSet();
        int seriesCount = set.getCount();
        // count is the longest series. Shorter series give missing points, which are skipped
        // below.
        int count = 0;
        for (ChartLayoutContext series : set) {
            count = Math.max(count, series.getPoints().getCount());
        }
        // With no series or no points nothing is drawn, which also keeps the slot width from
        // dividing by zero.
        if (seriesCount == 0 || count == 0) {
            return;
        }
        Axis valueAxis = model.getValueAxis();
        // By default the base is 0 clamped into the axis range. An axis from 10 to 50 gives 10,
        // and one from -20 to 40 gives 0.
        double base = Math.max(valueAxis.getMinimum(), Math.min(valueAxis.getMaximum(),
                valueAxis.getMinimum() <= 0 && valueAxis.getMaximum() >= 0 ? 0 : valueAxis.getMinimum()));
        if (!valueAxis.isAutoMin() || crossesAt != 0) {
            // A fixed minimum or a non-zero crossing value puts the base at the crossing value,
            // clamped to the axis.
            base = Math.max(valueAxis.getMinimum(), Math.min(valueAxis.getMaximum(), crossesAt));
        }
        double slot = 1.0 / count;
        // Each category gets a slot of 1/count, and the group fills slot/(1 + gap/100) of it. With
        // 4 categories and a gap of 150, the slot is 0.25, the group 0.1, and 0.075 is left on
        // each side.
        double group = slot / (1 + model.getGapWidth() / 100.0);
        boolean leftToRight = PlotArea3D.rightSideVisible(model);
        double[] positive = new double[count];
        double[] negative = new double[count];
        double[] totals = new double[count];
        for (ChartLayoutContext series : set) {
            for (int k = 0; k < series.getPoints().getCount(); k++) {
                // Totals add absolute values, so mixed signs still share out a whole. Values 30
                // and -10 give a total of 40, so the fractions are 0.75 and -0.25.
                totals[k] += Math.abs(series.getPoints().get(k).getValue());
            }
        }
        java.util.List labels = new java.util.ArrayList();
        // In STANDARD mode the series are drawn from last to first; every other mode draws them
        // from first to last.
        for (int s = mode == STANDARD ? seriesCount - 1 : 0; mode == STANDARD ? s >= 0 : s < seriesCount;
                s += mode == STANDARD ? -1 : 1) {
            ChartLayoutContext series = set.getSeries(s);
            DataPointList points = series.getPoints();
            for (int n = 0; n < count; n++) {
                // Categories are drawn in order only for columns with the right side visible;
                // otherwise they are drawn in reverse.
                int k = leftToRight && !horizontal ? n : count - 1 - n;
                DataPoint point = points.get(k);
                if (point == null || point.isEmpty()) {
                    continue;
                }
                double value = point.getValue();
                double from = base;
                double to = value;
                if (mode == STACKED || mode == PERCENT) {
                    if (mode == PERCENT) {
                        value = totals[k] == 0 ? 0 : value / totals[k];
                    }
                    // Positive and negative values stack apart, up and down from 0, not from the
                    // base.
                    double[] stack = value < 0 ? negative : positive;
                    from = stack[k];
                    to = stack[k] + value;
                    stack[k] = to;
                }
                // The group is centred in its slot. With a slot of 0.25 and a group of 0.1,
                // category 1 runs from 0.325 to 0.425.
                double u0 = k * slot + (slot - group) / 2;
                double u1 = u0 + group;
                double v0 = 0.2;
                double v1 = 0.8;
                if (mode == CLUSTERED || mode == SHAPED) {
                    // Clustered and shaped columns split the group among the series. With 2 series
                    // each is 0.05 wide, and series 1 runs from 0.375 to 0.425.
                    double width = group / seriesCount;
                    u0 += s * width;
                    u1 = u0 + width;
                } else if (mode == STANDARD) {
                    // Each series gets its own band of the depth and fills 0.2 to 0.8 of it. With
                    // 2 series these are 0.1 to 0.4 and 0.6 to 0.9.
                    v0 = (s + 0.2) / seriesCount;
                    v1 = (s + 0.8) / seriesCount;
                }
                double w0 = PlotArea3D.fraction(valueAxis, from);
                double w1 = PlotArea3D.fraction(valueAxis, to);
                Brush brush = PlotArea3D.brushFor(model, series, point, new RectangleF(0, 0, 1, 1));
                // Without an output list, each point's shapes go into a new list that is drawn at
                // once.
                java.util.List target = out != null ? out : new java.util.ArrayList();
                if (horizontal) {
                    drawBar(target, model, u0, u1, v0, v1, w0, w1, brush, point.getBorder());
                } else if (mode == SHAPED && isPointed(model.getChartType())) {
                    drawPointed(target, model, u0, u1, v0, v1, w0, w1, brush, point.getBorder());
                } else {
                    PlotArea3D.drawBox(target, model, u0, u1, v0, v1, w0, w1, brush, point.getBorder());
                }
                point.setBounds(bounds(model, horizontal, u0, u1, v0, w0, w1));
                if (out == null) {
                    ChartShape.drawAll(canvas, target);
                    drawValueLabel(canvas, model, series, point, horizontal, u0, u1, v0, v1, w1, padding);
                } else {
                    // Labels are kept apart and added after every box, so no later box covers
                    // them.
                    labels.add(valueLabel(model, series, point, horizontal, u0, u1, v0, v1, w1));
                }
            }
        }
        if (out != null) {
            // the value labels over all the boxes
            out.add(labels);
        }
    }

    /** The point's value label as a shape of the list, drawn where {@link #drawValueLabel} puts it. */
    private static ChartShape valueLabel(ClassicChartModel model, ChartLayoutContext series, DataPoint point,
            boolean horizontal, double u0, double u1, double v0, double v1, double w1) {
        return new ChartShape(null, null, null) {
            @Override
            public void draw(Canvas canvas) {
                drawValueLabel(canvas, model, series, point, horizontal, u0, u1, v0, v1, w1, 0);
            }
        };
    }

    /** Cones and pyramids narrow to a point. */
    private static boolean isPointed(int type) {
        return type == 21 || type == 22 || type == 23 || type == 50 || type == 51 || type == 52;
    }

    /** A bar: the categories run up the front face from the first at the bottom, the value across it. */
    private static void drawBar(java.util.List canvas, ClassicChartModel model, double u0, double u1, double v0, double v1,
            double w0, double w1, Brush brush, DataLabelSet border) {
        // The value fractions become the across coordinates and the category slot the height.
        // Taking min and max keeps negative bars in order.
        PlotArea3D.drawBox(canvas, model, Math.min(w0, w1), Math.max(w0, w1), v0, v1, u0, u1, brush, border);
    }

    /** A column that narrows to its top centre: the front triangle and the visible side. */
    private static void drawPointed(java.util.List canvas, ClassicChartModel model, double u0, double u1, double v0, double v1,
            double w0, double w1, Brush brush, DataLabelSet border) {
        double middle = (u0 + u1) / 2;
        double depth = (v0 + v1) / 2;
        // The apex sits at the centre of the top face, at the value end.
        PointF apex = PlotArea3D.point(model, middle, depth, w1);
        boolean right = PlotArea3D.rightSideVisible(model);
        // Only the side face that is turned towards the viewer is drawn.
        double side = right ? u1 : u0;
        // The apex is given twice, so each four-corner face is drawn as a triangle.
        PlotArea3D.fillFace(canvas, new PointF[] { PlotArea3D.point(model, side, v0, w0),
                PlotArea3D.point(model, side, v1, w0), apex, apex }, brush, 0.3f, border);
        PlotArea3D.fillFace(canvas, new PointF[] { PlotArea3D.point(model, u0, v0, w0),
                PlotArea3D.point(model, u1, v0, w0), apex, apex }, brush, 0f, border);
    }

    /** The screen bounds of a point's front face. */
    private static RectangleF bounds(ClassicChartModel model, boolean horizontal, double u0, double u1, double v0,
            double w0, double w1) {
        // The bounds come from two opposite corners of the front face, so they hold whichever way
        // the value runs.
        PointF a = horizontal ? PlotArea3D.point(model, Math.min(w0, w1), v0, u0)
                : PlotArea3D.point(model, u0, v0, Math.max(w0, w1));
        PointF b = horizontal ? PlotArea3D.point(model, Math.max(w0, w1), v0, u1)
                : PlotArea3D.point(model, u1, v0, Math.min(w0, w1));
        return new RectangleF(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.abs(b.getX() - a.getX()),
                Math.abs(b.getY() - a.getY()));
    }

    /**
     * The value of a point above its column (or right of its bar) when its labels show values: over the middle of
     * the column's top face, right of the bar's end face.
     */
    static void drawValueLabel(Canvas canvas, ClassicChartModel model, ChartLayoutContext series, DataPoint point,
            boolean horizontal, double u0, double u1, double v0, double v1, double w1, int padding) {
        DataLabel label = point.getDataLabels();
        if (!label.showValue()) {
            return;
        }
        String text = ChartNumberFormatter.format(model.getSettings(), Double.valueOf(point.getValue()),
                label.useSourceFormats() ? point.getValueFormat() : label.getNumberFormat(), label.useSourceFormats(),
                model.isDate1904());
        // the middles of the end's front and back edges
        PointF front = horizontal ? PlotArea3D.point(model, w1, v0, (u0 + u1) / 2)
                : PlotArea3D.point(model, (u0 + u1) / 2, v0, w1);
        PointF back = horizontal ? PlotArea3D.point(model, w1, v1, (u0 + u1) / 2)
                : PlotArea3D.point(model, (u0 + u1) / 2, v1, w1);
        SizeF size = canvas.measure(text, label.getFrame().getFont());
        // A bar's label goes 2 pixels right of its farther end edge. A column's label is centred
        // and goes 2 pixels above its higher top edge.
        float x = horizontal ? Math.max(front.getX(), back.getX()) + 2
                : (front.getX() + back.getX()) / 2 - size.getWidth() / 2;
        float y = horizontal ? (front.getY() + back.getY()) / 2 - size.getHeight() / 2
                : Math.min(front.getY(), back.getY()) - size.getHeight() - 2;
        StringFormat format = new StringFormat(StringFormat.getGenericDefault());
        canvas.drawString(text, label.getFrame().getFont(), new SolidBrush(label.getFrame().getColor()),
                new RectangleF(x, y, size.getWidth() + 1, size.getHeight()), format);
    }
}
