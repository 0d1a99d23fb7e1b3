/*
 * Draws axis lines, tick marks, labels and titles of flat charts onto a Canvas. The public
 * overloads only choose which private drawer runs and with what arguments. Value axes are walked
 * in log space from the log minimum by the log major unit, and each step is turned back into a
 * value and placed through ChartShape.valueX or valueY. Category axes are spaced by
 * ChartShape.category or a fraction of the plot, with a between flag choosing slot edges or the
 * categories themselves, and the category line sits where its group's value axis meets zero. Every
 * label goes through text, and a title's bounds are worked out once, the first time it is drawn.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;

/**
 * Draws the axes of the flat charts of the Excel 2007-style model: the axis line, tick marks and labels of the value
 * and category axes, their titles, and the category labels round a radar chart.
 */
public final class AxisLabelInfoHelper {
    /**
     * Only static methods; no instances are made.
     */
    private AxisLabelInfoHelper() {
    }

    /** The labels of the axis: the values of a value axis, the categories of a category axis. */
    public static void drawAxisLabels(Canvas canvas, AxisContext axis, Rectangle rect, boolean borderless,
            Series series) {
        // An invisible axis, or one whose tick label position is 3, gets no labels at all.
        if (!axis.isVisible() || axis.getTickLabelPosition() == 3) {
            return;
        }
        // Only the axis type name "valAx" gets numeric labels; every other type name is labelled
        // with category names, as many as the chart's maximum point count.
        if ("valAx".equals(axis.getAxisTypeName())) {
            drawValueLabels(canvas, axis, rect);
        } else {
            // under the points: in the middle of their slots, an area's on the tick marks
            drawCategoryNames(canvas, axis, rect, series.getChart().getSeries().getMaxPointCount(),
                    !series.isAreaType());
        }
    }

    /** The category labels round a radar chart, at the end of each spoke. */
    public static void drawAxisLabels(Canvas canvas, AxisContext axis, Rectangle rect, int placement) {
        if (!axis.isVisible() || axis.getTickLabelPosition() == 3) {
            return;
        }
        ChartModel chart = axis.getChart();
        // One label per point index; with no points the loop draws nothing.
        int count = chart.getSeries().getMaxPointCount();
        float cx = rect.getX() + rect.getWidth() / 2f;
        float cy = rect.getY() + rect.getHeight() / 2f;
        // Labels start 4 pixels beyond the circle inscribed in the plot, whose radius is half the
        // shorter side of rect.
        float radius = Math.min(rect.getWidth(), rect.getHeight()) / 2f + 4;
        for (int k = 0; k < count; k++) {
            String text = chart.getChartSet().getCategoryName(k);
            SizeF size = canvas.measure(text, axis.getFont());
            // Spoke k starts at -90 degrees, straight up because screen y grows downward, and
            // turns clockwise by 360/count: with 4 categories the angles are -90, 0, 90 and 180.
            double angle = Math.toRadians(-90 + 360.0 * k / count);
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            // The box is anchored so the text grows away from the centre. A cosine below -0.1
            // moves it left by its full width, one above 0.1 leaves it starting at the point, and
            // near-vertical spokes are centred; the sine does the same vertically, so the top
            // label sits above its point and the bottom one below.
            x -= Math.cos(angle) < -0.1 ? size.getWidth() : Math.cos(angle) > 0.1 ? 0 : size.getWidth() / 2;
            y -= Math.sin(angle) < -0.1 ? size.getHeight() : Math.sin(angle) > 0.1 ? 0 : size.getHeight() / 2;
            // One pixel is added to the measured width; alignment 0 is passed here, while the axis
            // labels use 1.
            text(canvas, axis, text, new RectangleF(x, y, size.getWidth() + 1, size.getHeight()), 0);
        }
    }

    /** The value labels of the axis when the plot was laid out by hand. */
    public static void drawAxisLabels(Canvas canvas, CellCollection series, AxisContext axis, Rectangle rect) {
        // Same guard as the other overloads; values are drawn whatever the axis type name.
        if (axis.isVisible() && axis.getTickLabelPosition() != 3) {
            drawValueLabels(canvas, axis, rect);
        }
    }

    /** The category labels of the axis when the plot was laid out by hand. */
    public static void drawCategoryLabels(Canvas canvas, CellCollection series, AxisContext axis, Rectangle rect) {
        if (axis.isVisible() && axis.getTickLabelPosition() != 3) {
            // Names are always laid out with between set to true here, whatever the chart type.
            drawCategoryNames(canvas, axis, rect, series.getMaxPointCount(), true);
        }
    }

    /**
     * Draws the category line with count + 1 marks on the slot edges, with count taken from the
     * series' chart.
     */
    public static void drawAxisTicks(Canvas canvas, AxisContext axis, double range, float position, Rectangle rect,
            Series series) {
        drawCategoryLine(canvas, axis, rect, position, series.getChart().getSeries().getMaxPointCount(), true);
    }

    /**
     * Placement 2 puts the marks on the categories; any other placement puts them on the slot
     * edges.
     */
    public static void drawAxisTicks(Canvas canvas, AxisContext axis, double range, float position, Rectangle rect,
            int placement) {
        ChartModel chart = axis.getChart();
        drawCategoryLine(canvas, axis, rect, position, chart.getSeries().getMaxPointCount(), placement != 2);
    }

    /**
     * Marks fall on the categories themselves: count marks from one end of the plot to the other.
     */
    public static void drawAxisTicksAlt(Canvas canvas, AxisContext axis, double range, float position, Rectangle rect,
            Series series) {
        drawCategoryLine(canvas, axis, rect, position, series.getChart().getSeries().getMaxPointCount(), false);
    }

    /**
     * Same drawing as drawAxisTicks with a Series: marks on the slot edges.
     */
    public static void drawAxisTicksAlt2(Canvas canvas, AxisContext axis, double range, float position,
            Rectangle rect, Series series) {
        drawCategoryLine(canvas, axis, rect, position, series.getChart().getSeries().getMaxPointCount(), true);
    }

    /**
     * Same drawing as drawAxisTicksAlt: marks on the categories.
     */
    public static void drawCategoryTicks(Canvas canvas, AxisContext axis, double range, float position, Rectangle rect,
            Series series) {
        drawCategoryLine(canvas, axis, rect, position, series.getChart().getSeries().getMaxPointCount(), false);
    }

    /**
     * Draws the value axis line with its major ticks first, then the title, which places itself on
     * first use.
     */
    public static void drawAxisTitle(Canvas canvas, AxisContext axis, double range, float position, Rectangle rect,
            Series series) {
        drawValueLine(canvas, axis, rect, position);
        drawTitle(canvas, axis, rect);
    }

    /**
     * Same two steps as the Series overload above.
     */
    public static void drawAxisTitle(Canvas canvas, AxisContext axis, double range, float position, Rectangle rect,
            int placement) {
        drawValueLine(canvas, axis, rect, position);
        drawTitle(canvas, axis, rect);
    }

    public static void drawAxisTitle(Canvas canvas, AxisContext axis, double range, float position, Rectangle rect,
            int placement, boolean borderless) {
        drawValueLine(canvas, axis, rect, position);
        drawTitle(canvas, axis, rect);
    }

    public static void drawAxisTitleAlt(Canvas canvas, AxisContext axis, double range, float position, Rectangle rect,
            Series series) {
        drawValueLine(canvas, axis, rect, position);
        drawTitle(canvas, axis, rect);
    }

    /**
     * Same two steps as the other drawAxisTitle overloads.
     */
    public static void drawValueAxisTitle(Canvas canvas, AxisContext axis, double range, float position,
            Rectangle rect, int placement) {
        drawValueLine(canvas, axis, rect, position);
        drawTitle(canvas, axis, rect);
    }

    /** The value axis line beside the plot (left, or right on the opposite side), with its major tick marks. */
    private static void drawValueLine(Canvas canvas, AxisContext axis, Rectangle rect, float position) {
        // A hidden axis or a hidden line skips the ticks too, since they are drawn with the same
        // pen.
        if (!axis.isVisible() || !axis.getLine().isVisible()) {
            return;
        }
        Pen pen = axis.getLine().createPen();
        boolean vertical = axis.isVertical();
        // A vertical value axis lies on the right edge of rect when opposite is set and on the
        // left edge otherwise; a horizontal one always lies on the bottom edge.
        float at = vertical ? axis.opposite ? rect.getRight() : rect.getX() : rect.getBottom();
        if (vertical) {
            canvas.drawLine(pen, at, rect.getY(), at, rect.getBottom());
        } else {
            canvas.drawLine(pen, rect.getX(), at, rect.getRight(), at);
        }
        // Ticks need major ticks enabled and a positive major unit. The unit check runs before the
        // step count below divides by the log major unit.
        if (!axis.hasMajorTicks() || axis.getMajorUnit() <= 0) {
            return;
        }
        // Steps counts whole major intervals in log space: minimum 0, maximum 100 and unit 20 give
        // 5 steps and 6 ticks at 0, 20, ..., 100. The stepping happens in log space, and
        // fromLogScale maps each step back to a value.
        int steps = (int) Math.round((axis.getLogMaximum() - axis.getLogMinimum()) / axis.getLogMajorUnit());
        // With 1000 steps or more the loop draws no ticks at all, which bounds the work for a tiny
        // unit.
        for (int i = 0; i <= steps && steps < 1000; i++) {
            double value = axis.fromLogScale(axis.getLogMinimum() + i * axis.getLogMajorUnit());
            float t = axis.getTickLength();
            if (vertical) {
                float y = ChartShape.valueY(axis, rect, value);
                // Vertical ticks run from one tick length left of the line up to it; horizontal
                // ticks hang below it.
                canvas.drawLine(pen, at - t, y, at, y);
            } else {
                float x = ChartShape.valueX(axis, rect, value);
                canvas.drawLine(pen, x, at, x, at + t);
            }
        }
    }

    /** The category axis line where the value axis of its group crosses it (at zero), with its tick marks. */
    private static void drawCategoryLine(Canvas canvas, AxisContext axis, Rectangle rect, float position, int count,
            boolean between) {
        if (!axis.isVisible() || !axis.getLine().isVisible()) {
            return;
        }
        Pen pen = axis.getLine().createPen();
        boolean vertical = axis.isVertical();
        ChartModel chart = axis.getChart();
        // The secondary category axis pairs with the secondary value axis; any other axis uses the
        // primary one.
        AxisContext values = axis == chart.getSecondaryCategoryAxis() ? chart.getSecondaryValueAxis()
                : chart.getPrimaryValueAxis();
        // Zero is clamped into the value range: minimum 10 and maximum 50 give 10, minimum -20 and
        // maximum -5 give -5, and a range spanning zero gives 0.
        double zero = Math.max(values.getMinimum(), Math.min(0, values.getMaximum()));
        // A vertical category axis is placed at an x on the value scale, a horizontal one at a y.
        float at = vertical ? ChartShape.valueX(values, rect, zero) : ChartShape.valueY(values, rect, zero);
        if (vertical) {
            canvas.drawLine(pen, at, rect.getY(), at, rect.getBottom());
        } else {
            canvas.drawLine(pen, rect.getX(), at, rect.getRight(), at);
        }
        // Returning on zero categories also keeps the fractions below from dividing by zero.
        if (!axis.hasMajorTicks() || count == 0) {
            return;
        }
        int marks = between ? count + 1 : count;
        for (int k = 0; k < marks; k++) {
            // Edge marks sit at k/count, so 4 categories give 0, 0.25, 0.5, 0.75 and 1. Marks on
            // categories sit at k/(count - 1), so 4 give 0, 1/3, 2/3 and 1. A single category is
            // centred at 0.5 instead of dividing by zero.
            float p = between ? (float) k / count : count == 1 ? 0.5f : (float) k / (count - 1);
            if (vertical) {
                // Vertical category axes run upward, so fraction 0 is the bottom of rect.
                float y = rect.getBottom() - p * rect.getHeight();
                canvas.drawLine(pen, at - axis.getTickLength(), y, at, y);
            } else {
                float x = rect.getX() + p * rect.getWidth();
                canvas.drawLine(pen, x, at, x, at + axis.getTickLength());
            }
        }
    }

    /** The major tick values, formatted, beside the axis. */
    private static void drawValueLabels(Canvas canvas, AxisContext axis, Rectangle rect) {
        // A non-positive major unit draws no labels and keeps the step division below from
        // running.
        if (axis.getMajorUnit() <= 0) {
            return;
        }
        int steps = (int) Math.round((axis.getLogMaximum() - axis.getLogMinimum()) / axis.getLogMajorUnit());
        boolean vertical = axis.isVertical();
        for (int i = 0; i <= steps && steps < 1000; i++) {
            double value = axis.fromLogScale(axis.getLogMinimum() + i * axis.getLogMajorUnit());
            String text = AxisRenderer.formatLabel(axis, Double.valueOf(value));
            SizeF size = canvas.measure(text, axis.getFont());
            // Labels stand off the axis by the tick length plus 2 pixels, clear of the tick marks.
            float gap = axis.getTickLength() + 2;
            RectangleF box;
            if (vertical) {
                float y = ChartShape.valueY(axis, rect, value);
                // Opposite axes put labels to the right of the plot; others end the box gap pixels
                // left of it. Either way the text is centred on the tick's y.
                float x = axis.opposite ? rect.getRight() + gap : rect.getX() - gap - size.getWidth();
                box = new RectangleF(x, y - size.getHeight() / 2, size.getWidth() + 1, size.getHeight());
            } else {
                float x = ChartShape.valueX(axis, rect, value);
                // Horizontal labels are centred under their tick, below the plot.
                box = new RectangleF(x - size.getWidth() / 2, rect.getBottom() + gap, size.getWidth() + 1, size.getHeight());
            }
            text(canvas, axis, text, box, 1);
        }
    }

    /** The category names beside the axis: centred in their slots or on their tick marks. */
    private static void drawCategoryNames(Canvas canvas, AxisContext axis, Rectangle rect, int count, boolean between) {
        ChartModel chart = axis.getChart();
        // Tick label spacing sets the stride, and 0 or less counts as 1 so the loop always
        // advances; spacing 3 labels categories 0, 3, 6 and so on.
        int step = Math.max(1, axis.getTickLabelSpacing());
        boolean vertical = axis.isVertical();
        for (int k = 0; k < count; k += step) {
            // Explicit axis labels cover the indexes they have; later indexes fall back to the
            // chart set's category names.
            String text = k < axis.labels.size() ? String.valueOf(axis.labels.get(k)) : chart.getChartSet().getCategoryName(k);
            SizeF size = canvas.measure(text, axis.getFont());
            float gap = axis.getTickLength() + 2;
            RectangleF box;
            if (vertical) {
                // On a vertical axis the category offset is measured up from the bottom of rect.
                float y = rect.getBottom() - ChartShape.category(k, count, 0, rect.getHeight(), between);
                box = new RectangleF(rect.getX() - gap - size.getWidth(), y - size.getHeight() / 2, size.getWidth() + 1,
                        size.getHeight());
            } else {
                float x = ChartShape.category(k, count, rect.getX(), rect.getWidth(), between);
                box = new RectangleF(x - size.getWidth() / 2, rect.getBottom() + gap, size.getWidth() + 1, size.getHeight());
            }
            text(canvas, axis, text, box, 1);
        }
    }

    /** The axis title: left of a vertical axis (turned), under a horizontal one. */
    private static void drawTitle(Canvas canvas, AxisContext axis, Rectangle rect) {
        ChartTitleLayout title = axis.getTitle();
        if (!title.isVisible()) {
            return;
        }
        // A zero-width bounds means the title has not been placed yet. Once set, the bounds and
        // rotation stay on the title shape and are reused by later draws.
        if (title.getShape().bounds.getWidth() == 0) {
            SizeF size = canvas.measure(title.getText(), title.getFont());
            // The measured size is rounded up, with 2 pixels of padding added.
            int w = (int) Math.ceil(size.getWidth()) + 2;
            int h = (int) Math.ceil(size.getHeight()) + 2;
            // A vertical axis gets a box h wide and w tall, since the text is turned -90 degrees.
            // It sits left of the widest label with an 8-pixel margin, clamped to x 0 and centred
            // on the plot height. A horizontal axis gets a w by h box centred under the plot, 8
            // pixels below the tallest label.
            title.getShape().bounds = axis.isVertical()
                    ? new Rectangle(Math.max(0, rect.getX() - (int) axis.maxLabelWidth - h - 8), rect.getY() + (rect.getHeight() - w) / 2, h, w)
                    : new Rectangle(rect.getX() + (rect.getWidth() - w) / 2, rect.getBottom() + (int) axis.maxLabelHeight + 8, w, h);
            title.setRotation(axis.isVertical() ? -90 : 0);
        }
        title.draw(canvas);
    }

    /**
     * Draws one label in box with the axis font and a brush of the tick-label colour; only the
     * alignment differs between callers.
     */
    private static void text(Canvas canvas, AxisContext axis, String text, RectangleF box, int alignment) {
        StringFormat format = new StringFormat(StringFormat.getGenericDefault());
        format.setAlignment(alignment);
        canvas.drawString(text, axis.getFont(), new SolidBrush(axis.getTickLabels().getColor()), box, format);
    }
}
