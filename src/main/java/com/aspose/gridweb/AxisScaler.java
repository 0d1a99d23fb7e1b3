package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import java.util.ArrayList;

/**
 * Draws the round charts of the Excel 2007-style model (pies, doughnuts, sunbursts) and its map charts, and measures
 * and draws the labels of pie slices.
 */
public final class AxisScaler {
    /** The inset, in pixels, of a pie label's box before it is tested against the slices. */
    public static float labelInset = 2f;

    private AxisScaler() {
    }

    /** The slices of a pie series into the shapes, and its ring for a doughnut into the other list. */
    public static void scaleAxis(Canvas canvas, Rectangle rect, Series series, ArrayList shapes, ArrayList shapesAlt) {
        // Type 35 takes the ring path: its shapes go to shapesAlt, and the hole size, a
        // percentage, becomes a fraction of the diameter (50 gives 0.5).
        boolean doughnut = series.getChartType() == 35;
        (doughnut ? shapesAlt : shapes).addAll(slices(series, rect, doughnut ? series.getHoleSize() / 100.0 : 0));
    }

    /** A sunburst of one level: the series drawn as a ring round a quarter-size hole. */
    public static void scaleAxis(Canvas canvas, Rectangle rect, Series series) {
        // The hole is a quarter of the diameter, so a 400-pixel circle has a 100-pixel hole.
        ChartShape.drawAll(canvas, slices(series, rect, 0.25));
    }

    /**
     * A map series, which this layout does not draw with geography: its regions as a grid of cells, one per category,
     * shaded from light to the series colour by value.
     */
    public static void scaleAxis(Canvas canvas, Series series, Rectangle rect, ArrayList shapes, ArrayList shapesAlt) {
        int count = series.getPoints().getCount();
        if (count == 0) {
            return;
        }
        double min = Double.MAX_VALUE;
        // This is -MAX_VALUE rather than MIN_VALUE, which is the smallest positive double; a value
        // of any sign lowers min and raises max.
        double max = -Double.MAX_VALUE;
        for (int k = 0; k < count; k++) {
            min = Math.min(min, series.getPoints().get(k).getValue());
            max = Math.max(max, series.getPoints().get(k).getValue());
        }
        // This gives a near-square grid filled row by row. For example, 10 points give 4 columns
        // and (10 + 3) / 4 = 3 rows, and the last row is only partly filled.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        float w = (float) rect.getWidth() / columns;
        float h = (float) rect.getHeight() / rows;
        Color base = series.getChart().getSettings().getTheme().getColor("accent1");
        for (int k = 0; k < count; k++) {
            // When every value is equal, each cell takes the full colour and the division by zero
            // is avoided.
            double f = max == min ? 1 : (series.getPoints().get(k).getValue() - min) / (max - min);
            // The tint runs from 0.2 at the lowest value to 1.0 at the highest, so even the
            // smallest value keeps some colour.
            Color color = series.getChart().getSettings().getTheme().applyTint(base, 0.2 + 0.8 * f);
            // With 4 columns, point 5 lands in column 1 of row 1.
            float x = rect.getX() + k % columns * w;
            float y = rect.getY() + k / columns * h;
            shapes.add(ChartShape.polygon(new PointF[] { new PointF(x, y), new PointF(x + w, y), new PointF(x + w, y + h),
                    new PointF(x, y + h) }, new SolidBrush(color), series.line().createPen()));
        }
    }

    /** The slices of the series in the largest circle of the rectangle, from 12 o'clock, with the hole fraction. */
    private static ArrayList slices(Series series, Rectangle rect, double hole) {
        ArrayList shapes = new ArrayList();
        double total = 0;
        for (int k = 0; k < series.getPoints().getCount(); k++) {
            // Slices use absolute values, so a negative value draws like a positive one.
            total += Math.abs(series.getPoints().get(k).getValue());
        }
        // With no points or only zero values there are no slices, and the sweep below never
        // divides by zero.
        if (total == 0) {
            return shapes;
        }
        // This is the largest centred square. A 400 by 300 rectangle gives size 300 and shifts x
        // by 50.
        float size = Math.min(rect.getWidth(), rect.getHeight());
        float x = rect.getX() + (rect.getWidth() - size) / 2;
        float y = rect.getY() + (rect.getHeight() - size) / 2;
        // Arcs count from 3 o'clock, so subtracting 90 starts the first slice at 12 o'clock.
        float angle = series.getFirstSliceAngle() - 90;
        for (int k = 0; k < series.getPoints().getCount(); k++) {
            DataPoint point = series.getPoints().get(k);
            // Values 1 and 3 sweep 90 and 270 degrees.
            float sweep = (float) (Math.abs(point.getValue()) / total * 360);
            // the slice, where its data label goes
            point.setStartAngle(angle);
            point.setEndAngle(angle + sweep);
            point.setBounds(new RectangleF(x, y, size, size));
            GraphicsPath path = new GraphicsPath();
            if (hole > 0) {
                float inner = (float) (size * hole);
                path.addArc(x, y, size, size, angle, sweep);
                // The inner arc runs backwards from the slice's end to its start, so the closed
                // figure outlines only the ring segment.
                path.addArc(x + (size - inner) / 2, y + (size - inner) / 2, inner, inner, angle + sweep, -sweep);
                path.closeFigure();
            } else {
                path.addPie(x, y, size, size, angle, sweep);
            }
            shapes.add(new ChartShape(path, ChartShape.fillOf(series, point), ChartShape.lineOf(series, point)));
            // Each slice starts where the last one ended, so the slices meet without gaps.
            angle += sweep;
        }
        return shapes;
    }

    public static void draw(Canvas canvas, ChartModel chart, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    public static void drawAlt(Canvas canvas, ChartModel chart, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    /** Works out the label text of every point: its value, in its format. */
    public static void prepare(DataPointList points) {
        for (int k = 0; k < points.getCount(); k++) {
            DataPoint point = points.get(k);
            ClassicChartModel chart = point.getChart();
            point.setLabelContent(ChartNumberFormatter.format(chart.getSettings(), Double.valueOf(point.getValue()),
                    point.getValueFormat(), point.isValueFormatLinked(), chart.isDate1904()));
        }
    }

    /** A point shows no label when it has no value or its label shows nothing. */
    public static boolean isHidden(SeriesPoint point) {
        return point.isEmpty() || point.getLabelContent() == null || point.getLabelContent().length() == 0;
    }

    /** A hidden or empty point has no faces to paint. */
    public static boolean shouldSkip(DataPoint point) {
        return point.isHidden() || point.isEmpty();
    }

    /** The size of a slice label: its text, wrapped to the width. */
    public static SizeF measureLabel(Canvas canvas, boolean autoSize, DataLabel options, String text, double fraction,
            float maxWidth, float maxHeight, double angle) {
        // Null text measures as empty.
        SizeF size = canvas.measure(text == null ? "" : text, options.getFrame().getFont());
        float width = Math.min(size.getWidth(), maxWidth);
        // This is the number of wrapped lines. Text 250 wide in a 100-pixel width takes 3 lines. A
        // width of 0 keeps one line and avoids dividing by zero.
        float lines = size.getWidth() > maxWidth && maxWidth > 0 ? (float) Math.ceil(size.getWidth() / maxWidth) : 1;
        // The height is capped before the inset is added on each side, so the box can exceed
        // maxHeight by twice the inset.
        return new SizeF(width + 2 * labelInset, Math.min(maxHeight, size.getHeight() * lines) + 2 * labelInset);
    }

    /** Draws a slice label centred in its bounds. */
    public static void drawLabel(Canvas canvas, ChartModel chart, DataLabel options, String text, double fraction,
            RectangleF bounds, double angle) {
        if (text == null || text.length() == 0) {
            return;
        }
        StringFormat format = new StringFormat(StringFormat.getGenericDefault());
        format.setAlignment(1);
        // Alignment 1 on both axes centres the text in the bounds.
        format.setLineAlignment(1);
        canvas.drawString(text, options.getFrame().getFont(), new SolidBrush(options.getFrame().getColor()), bounds,
                format);
    }

    /** Fits the plot of a round chart to a centred square. */
    public static void scale(ChartModel chart, Rectangle[] plot, Series series) {
        Rectangle r = plot[0];
        int side = Math.min(r.getWidth(), r.getHeight());
        // This takes the largest centred square of the plot. Integer division rounds an odd margin
        // down, so the square sits up to a pixel up or left.
        plot[0] = new Rectangle(r.getX() + (r.getWidth() - side) / 2, r.getY() + (r.getHeight() - side) / 2, side, side);
    }
}
