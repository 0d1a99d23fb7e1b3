package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;

/**
 * The box of a 3-D plot: the front face (left, top, width, height) and its depth; with the static helpers that fit it
 * into the plot area and draw its walls.
 */
public final class PlotArea3D {
    private float left;
    private float top;
    private float width;
    private float height;
    private float depth;

    public float getLeft() {
        return left;
    }

    public void setLeft(float value) {
        this.left = value;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float value) {
        this.top = value;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float value) {
        this.width = value;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float value) {
        this.depth = value;
    }

    public float getBottom() {
        return top + height;
    }

    public float getRight() {
        return left + width;
    }

    public float getCenterX() {
        return left + width / 2;
    }

    /**
     * The screen point of a place in the plot box: u along the front edge (0 left, 1 right), v into the depth
     * (0 front, 1 back), w up (0 floor, 1 top), projected as the plot's base corners give it.
     */
    public static PointF point(ClassicChartModel model, double u, double v, double w) {
        // By the sums below, corner 0 is where u and v are 0, corner 1 is where u is 1, and corner
        // 2 is where v is 1.
        PointF[] c = PieLabelLayout.getOuterCorners(model);
        float x = (float) (c[0].getX() + u * (c[1].getX() - c[0].getX()) + v * (c[2].getX() - c[0].getX()));
        // Screen y grows downward, so a rising w subtracts: w of 1 lifts the point by the frame
        // height.
        float y = (float) (c[0].getY() + u * (c[1].getY() - c[0].getY()) + v * (c[2].getY() - c[0].getY())
                - w * model.getPlotFrame().getHeight());
        return new PointF(x, y);
    }

    /** Whether the right-hand side of boxes shows: the depth runs to the right. */
    static boolean rightSideVisible(ClassicChartModel model) {
        PointF[] c = PieLabelLayout.getOuterCorners(model);
        // Equal x counts as right, so when the depth runs straight back the right side shows.
        return c[2].getX() >= c[0].getX();
    }

    /** A face filled with the brush, darkened by the shade (0 none to 1 black), and outlined, into the shapes. */
    static void fillFace(java.util.List shapes, PointF[] face, Brush brush, float shade, DataLabelSet border) {
        // The base colour goes first without an outline; the shade and the outline go in a second
        // polygon over it.
        shapes.add(ChartShape.polygon(face, brush, null));
        Pen pen = border != null && border.isVisible() ? border.createPen() : null;
        // The shade becomes the alpha of black, so 0.3 gives alpha 76. With a shade of 0 the
        // second polygon only outlines.
        shapes.add(ChartShape.polygon(face, shade > 0 ? new SolidBrush(Color.fromArgb((int) (shade * 255), 0, 0, 0)) : null,
                pen));
    }

    /** Draws a box of the plot space: its front, top and visible side faces. */
    static void drawBox(java.util.List canvas, ClassicChartModel model, double u0, double u1, double v0, double v1, double w0,
            double w1, Brush brush, DataLabelSet border) {
        // Negative values give w1 below w0; the swap keeps the faces the right way up.
        if (w1 < w0) {
            double t = w0;
            w0 = w1;
            w1 = t;
        }
        boolean right = rightSideVisible(model);
        double side = right ? u1 : u0;
        // Faces go in the order side, top, front, so the front face is drawn last, over the
        // others.
        fillFace(canvas, new PointF[] { point(model, side, v0, w0), point(model, side, v1, w0), point(model, side, v1, w1),
                point(model, side, v0, w1) }, brush, 0.3f, border);
        fillFace(canvas, new PointF[] { point(model, u0, v0, w1), point(model, u1, v0, w1), point(model, u1, v1, w1),
                point(model, u0, v1, w1) }, brush, 0.15f, border);
        fillFace(canvas, new PointF[] { point(model, u0, v0, w0), point(model, u1, v0, w0), point(model, u1, v0, w1),
                point(model, u0, v0, w1) }, brush, 0f, border);
    }

    /** The place of the value on the value axis, 0 at its minimum and 1 at its maximum (reversed when it is). */
    static double fraction(Axis axis, double value) {
        double start = axis.getAxisStart();
        double end = axis.getAxisEnd();
        // Equal ends would divide by zero, so the place is then 0. With ends 0 and 50 and a linear
        // scale, a value of 20 gives 0.4, or 0.6 when reversed.
        double f = end == start ? 0 : (axis.applyScale(value) - start) / (end - start);
        // Values outside the axis are pinned to its ends.
        f = Math.max(0, Math.min(1, f));
        return axis.isReversed() ? 1 - f : f;
    }

    /**
     * The brush of a point: its own fill, or the series colour from the chart's palette; a negative value of a
     * point that inverts if negative is white.
     */
    static Brush brushFor(ClassicChartModel model, ChartLayoutContext series, DataPoint point, RectangleF bounds) {
        // This check comes before any fill, so it overrides the point's own fill.
        if (point != null && point.isInvertIfNegative() && point.getValue() < 0) {
            return new SolidBrush(Color.getWhite());
        }
        FillTarget fill = point != null ? point.getArea() : series.fill();
        if (fill.isAutomatic()) {
            // The automatic colour comes from the chart's first palette, chosen by the series
            // index.
            return new SolidBrush(model.getPalette(0).getColor(series.getIndex()));
        }
        return FillFactory.createBrush(fill, bounds);
    }

    /** Whether the chart lays its series out in depth (a series axis): 3-D area, column, line and surface. */
    public static boolean hasSeriesAxis(ClassicChartModel model) {
        switch (model.getChartType()) {
            case 3: case 18: case 27: case 34: case 43: case 56: case 69: case 70: case 71: case 72:
                return true;
            default:
                return false;
        }
    }

    /**
     * Fits the 3-D box into the plot rectangle: the projected depth takes its share to the right and up, the front
     * face the rest.
     */
    public static void fit(ClassicChartModel model, Rectangle plotRect, boolean horizontal) {
        // Rotation is folded into 0-45 degrees: 60 gives 30 and 100 gives 10.
        int theta = model.getRotation() % 90;
        if (theta >= 45) {
            theta = 90 - theta;
        }
        // A quarter of the depth percent of the shorter side: a 400 by 300 plot at 100 gives 75.
        float depth = Math.min(plotRect.getWidth(), plotRect.getHeight()) * model.getDepthPercent() / 400f;
        float depthOffset = (float) (depth * Math.sin(Math.toRadians(theta)));
        // A negative elevation counts as 0, so the front face then keeps the full height.
        float elevationOffset = (float) (depth * Math.sin(Math.toRadians(Math.max(0, model.getElevation()))));
        PlotArea3D frame = model.getPlotFrame();
        // The front face gives up what the projected depth needs; the clamp keeps it from going
        // negative on small plots.
        frame.setWidth(Math.max(0, plotRect.getWidth() - depthOffset));
        frame.setHeight(Math.max(0, plotRect.getHeight() - elevationOffset));
        frame.setDepth(depth);
        // Half of each offset goes on each side, which centres the front face.
        frame.setLeft(plotRect.getX() + depthOffset / 2f);
        frame.setTop(plotRect.getY() + elevationOffset / 2f);
        // The plot area keeps the whole rectangle, not just the front face.
        model.getPlotArea().bounds = new Rectangle(plotRect.getX(), plotRect.getY(), plotRect.getWidth(),
                plotRect.getHeight());
        model.plotArea = model.getPlotArea().bounds;
    }

    /**
     * Draws the walls and floor of the 3-D plot (Excel's grey walls of the classic charts) with the value axis'
     * major gridlines on the back and side walls.
     */
    public static void drawWalls(Canvas canvas, ClassicChartModel model, boolean horizontal) {
        // pies and doughnuts have no walls
        if (CellTypes.c(model.getChartType()) || CellTypes.a(model.getChartType())) {
            return;
        }
        java.util.ArrayList shapes = new java.util.ArrayList();
        walls(shapes, model);
        ChartShape.drawAll(canvas, shapes);
        gridlines(canvas, model, horizontal);
    }

    /** The floor, back wall and side wall of the box: their own formats, else Excel's grey of the classic charts. */
    static void walls(java.util.List canvas, ClassicChartModel model) {
        // The side wall sits opposite the side that boxes show: at u 0 when their right sides are
        // visible.
        double side = rightSideVisible(model) ? 0 : 1;
        wall(canvas, model, model.u(), new PointF[] { point(model, 0, 0, 0), point(model, 1, 0, 0), point(model, 1, 1, 0),
                point(model, 0, 1, 0) }, 0.1f);
        wall(canvas, model, model.R(), new PointF[] { point(model, 0, 1, 0), point(model, 1, 1, 0), point(model, 1, 1, 1),
                point(model, 0, 1, 1) }, 0f);
        wall(canvas, model, model.Q(), new PointF[] { point(model, side, 0, 0), point(model, side, 1, 0),
                point(model, side, 1, 1), point(model, side, 0, 1) }, 0.05f);
    }

    static void wall(java.util.List canvas, ClassicChartModel model, SeriesBorderTarget format, PointF[] face, float shade) {
        FillTarget fill = format.e();
        com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path =
                new com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath();
        path.addPolygon(face);
        // Automatic walls take the classic grey, and only they take the shade.
        Brush brush = fill.isAutomatic() ? new SolidBrush(Color.fromArgb(0xFFC0C0C0))
                : FillFactory.createBrush(fill, path.getBounds());
        // An automatic outline falls back to the plot area's border.
        DataLabelSet line = format.c().isAutomatic() ? model.getPlotArea().getBorder() : format.c();
        fillFace(canvas, face, brush, fill.isAutomatic() ? shade : 0f, line);
    }

    /** The value axis' major gridlines on the back and side walls (the floor for horizontal bars). */
    static void gridlines(Canvas canvas, ClassicChartModel model, boolean horizontal) {
        double side = rightSideVisible(model) ? 0 : 1;
        Axis values = model.getValueAxis();
        DataLabelSet grid = values.getMajorGridLines();
        // A zero or negative unit could never step, so no gridlines are drawn.
        if (!grid.isVisible() || values.getMajorUnit() <= 0) {
            return;
        }
        Pen pen = grid.createPen();
        int steps = (int) Math.round((values.getMaximum() - values.getMinimum()) / values.getMajorUnit());
        // When there would be 1000 or more steps, for example with a tiny major unit, no gridlines
        // are drawn at all. From 0 to 100 by 20, the 5 steps give 6 lines.
        for (int i = 0; i <= steps && steps < 1000; i++) {
            double f = fraction(values, values.getMinimum() + i * values.getMajorUnit());
            // Each gridline runs along the side wall and then across the back wall; when
            // horizontal, it runs along the floor and then up the back wall.
            PointF a = horizontal ? point(model, f, 0, 0) : point(model, side, 0, f);
            PointF b = horizontal ? point(model, f, 1, 0) : point(model, side, 1, f);
            PointF c = horizontal ? point(model, f, 1, 1) : point(model, 1 - side, 1, f);
            canvas.drawLine(pen, a.getX(), a.getY(), b.getX(), b.getY());
            canvas.drawLine(pen, b.getX(), b.getY(), c.getX(), c.getY());
        }
    }
}
