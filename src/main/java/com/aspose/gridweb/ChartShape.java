package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import java.util.List;

/**
 * A shape of a chart series (its outline path, fill and pen) that the series renderers collect and draw in order,
 * with the helpers that place values and categories on a 2-D plot.
 */
public class ChartShape {
    /**
     * The path, fill and pen are fixed at construction. Fill or outline may be null, and draw()
     * skips whichever is null.
     */
    private final GraphicsPath path;
    private final Brush fill;
    private final Pen outline;

    public ChartShape(GraphicsPath path, Brush fill, Pen outline) {
        this.path = path;
        this.fill = fill;
        this.outline = outline;
    }

    /** A closed polygon shape. */
    static ChartShape polygon(PointF[] points, Brush fill, Pen outline) {
        GraphicsPath path = new GraphicsPath();
        path.addPolygon(points);
        return new ChartShape(path, fill, outline);
    }

    /** An open line through the points. */
    static ChartShape polyline(PointF[] points, Pen pen) {
        GraphicsPath path = new GraphicsPath();
        path.addLines(points);
        return new ChartShape(path, null, pen);
    }

    public void draw(Canvas canvas) {
        if (fill != null) {
            // The fill goes first so the outline drawn after it is not covered.
            canvas.fillPath(fill, path);
        }
        if (outline != null) {
            canvas.drawPath(outline, path);
        }
    }

    /** Draws the shapes of the list (and of the lists in it) in order. */
    static void drawAll(Canvas canvas, List shapes) {
        // Nested lists are drawn depth-first in order, and items that are neither shapes nor lists
        // are ignored. A list must not contain itself.
        for (Object item : shapes) {
            if (item instanceof ChartShape) {
                ((ChartShape) item).draw(canvas);
            } else if (item instanceof List) {
                drawAll(canvas, (List) item);
            }
        }
    }

    /** The value axis of the series' axis group (1 primary, 2 secondary). */
    static AxisContext valueAxis(Series series) {
        ChartModel chart = series.getChart();
        // Any axis group other than 2 gets the primary value axis.
        return series.getAxisGroup() == 2 ? chart.getSecondaryValueAxis() : chart.getPrimaryValueAxis();
    }

    /** The place of the value along the axis, 0 at the minimum to 1 at the maximum (reversed when it is). */
    static double fraction(Axis axis, double value) {
        return PlotArea3D.fraction(axis, value);
    }

    /** The y of the value in the rectangle (the value axis running up). */
    static float valueY(Axis axis, Rectangle rect, double value) {
        // Screen y grows downward, so the minimum sits at the bottom. For example, with bottom
        // 200, height 100 and fraction 0.25, y is 175.
        return (float) (rect.getBottom() - fraction(axis, value) * rect.getHeight());
    }

    /** The x of the value in the rectangle (the value axis running right). */
    static float valueX(Axis axis, Rectangle rect, double value) {
        return (float) (rect.getX() + fraction(axis, value) * rect.getWidth());
    }

    /** The centre of the category along a length: in the middle of its slot, or on its tick mark. */
    static float category(int index, int count, float start, float length, boolean between) {
        if (between) {
            // Each category sits in the middle of its slot. For example, with count 4, start 0 and
            // length 100, index 0 gives 12.5 and index 3 gives 87.5. Math.max keeps a count of 0
            // from dividing by zero.
            return start + (index + 0.5f) * length / Math.max(1, count);
        }
        // The ends land on start and start + length. For example, with count 5 and length 100, the
        // positions are 0, 25, 50, 75 and 100. A single category is centred.
        return count <= 1 ? start + length / 2 : start + index * length / (count - 1);
    }

    /** The fill of a point: its own, or the series colour of the chart style. */
    static Brush fillOf(Series series, SeriesPoint point) {
        FillTarget area = point != null ? point.getArea() : series.getArea();
        if (area.isAutomatic()) {
            ChartModel chart = series.getChart();
            // With varied colours, each point takes its own index. Otherwise the whole series
            // shares the series index.
            int index = series.isVaryColors() && point != null ? point.getIndex() : series.getIndex();
            // index + 1 colours are requested and colors[index] is taken. For example, index 2
            // asks for 3 colours and uses the third, so the palette must return at least that
            // many.
            Color[] colors = chart.getSettings().getTheme().getStyleColors(chart.getStyle(), index + 1);
            return new SolidBrush(colors[index]);
        }
        // The brush is built for a unit rectangle from 0,0 to 1,1, not for the shape's own bounds.
        return FillFactory.createBrush(area, new com.aspose.gridweb.internal.system.drawing.RectangleF(0, 0, 1, 1));
    }

    /** The outline pen of a point, or null when its border is hidden. */
    static Pen lineOf(Series series, SeriesPoint point) {
        DataLabelSet border = point != null ? point.getBorder() : series.getBorder();
        // A null pen makes draw() skip the outline of that shape.
        return border.isVisible() ? border.createPen() : null;
    }
}
