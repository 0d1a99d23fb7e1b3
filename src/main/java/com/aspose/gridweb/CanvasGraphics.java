package com.aspose.gridweb;

import com.aspose.gridweb.dotnet.system.drawing.Region;
import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.TextPainter;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;

/**
 * The canvas with the GDI+ drawing calls of the EMF+ records: shapes drawn with pens and filled with brushes,
 * transforms, clipping, page unit and text in a layout rectangle.
 */
public class CanvasGraphics extends Canvas2 {
    private static final int COMBINE_REPLACE = 0;
    private static final int COMBINE_INTERSECT = 1;
    private static final int COMBINE_UNION = 2;
    private static final int COMBINE_XOR = 3;
    private static final int COMBINE_EXCLUDE = 4;

    public CanvasGraphics(int width, int height) {
        super(width, height);
    }

    public void setTransform(AffineMatrix matrix) {
        this.setWorld(matrix.getTransform());
    }

    /** Multiplies the world transform by the matrix, applied first. */
    public void applyTransform(AffineMatrix matrix) {
        this.changeWorld(matrix.getTransform(), 0);
    }

    public void multiplyTransform(AffineMatrix matrix, int order) {
        this.changeWorld(matrix.getTransform(), order);
    }

    public void rotateTransform(float angle, int order) {
        this.changeWorld(AffineTransform.getRotateInstance(Math.toRadians(angle)), order);
    }

    /** Restores the transform and clip saved by save(); without a state, resets both. */
    public void restore(GraphicsState state) {
        if (state == null) {
            this.setWorld(new AffineTransform());
            this.g.setClip(null);
            return;
        }
        this.setWorld(state.getTransform());
        this.g.setClip(state.getClip());
    }

    public void setPageUnit(int unit) {
        this.setPage(unit, this.getPageScale());
    }

    public void setPageScale(float scale) {
        this.setPage(this.getPageUnit(), scale);
    }

    /** Combines the clip with the region: 0 replace, 1 intersect, 2 union, 3 xor, 4 exclude, 5 complement. */
    public void setClip(Region region, int combineMode) {
        Area area = region.getArea();
        Shape current = this.g.getClip();
        if (combineMode == COMBINE_REPLACE || current == null && combineMode != COMBINE_EXCLUDE) {
            this.g.setClip(area);
            return;
        }
        Area result = new Area(current == null ? new Region().getArea() : current);
        switch (combineMode) {
            case COMBINE_INTERSECT:
                result.intersect(area);
                break;
            case COMBINE_UNION:
                result.add(area);
                break;
            case COMBINE_XOR:
                result.exclusiveOr(area);
                break;
            case COMBINE_EXCLUDE:
                result.subtract(area);
                break;
            default:
                area.subtract(result);
                result = area;
                break;
        }
        this.g.setClip(result);
    }

    public void drawArc(Pen pen, Rectangle2 rect, float startAngle, float sweepAngle) {
        this.draw(pen, GraphicsPath.arc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle, Arc2D.OPEN));
    }

    /** Draws the cardinal spline through the points, segments from offset on. */
    public void drawCurve(Pen pen, PointF[] points, int offset, int segments, float tension) {
        if (points.length < 2 || offset >= points.length - 1) {
            return;
        }
        Path2D.Float shape = new Path2D.Float();
        shape.moveTo(points[offset].getX(), points[offset].getY());
        GraphicsPath.appendCurve(shape, points, offset, segments, tension);
        this.draw(pen, shape);
    }

    public void drawEllipse(Pen pen, Rectangle2 rect) {
        this.draw(pen, new Ellipse2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    public void drawPath(Pen pen, GraphicsPath path) {
        this.draw(pen, path.getShape());
    }

    public void drawRectangles(Pen pen, Rectangle2[] rects) {
        for (Rectangle2 rect : rects) {
            this.draw(pen, rect.toRectangle2D());
        }
    }

    public void drawString(String text, TextFont font, Brush brush, Rectangle2 layout, StringFormat format) {
        TextPainter.draw(this.g, text, font, brush.toPaint(layout.toRectangle2D()), layout, format, DPI);
    }

    public void fillEllipse(Brush brush, Rectangle2 rect) {
        this.fill(brush, new Ellipse2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    public void fillPath(Brush brush, GraphicsPath path) {
        this.fill(brush, path.getShape());
    }

    public void fillPie(Brush brush, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        this.fill(brush, GraphicsPath.arc(x, y, width, height, startAngle, sweepAngle, Arc2D.PIE));
    }

    public void fillPolygon(Brush brush, PointF[] points) {
        GraphicsPath path = new GraphicsPath();
        path.addPolygon(points);
        this.fill(brush, path.getShape());
    }

    public void fillRectangle(Brush brush, Rectangle2 rect) {
        this.fill(brush, rect.toRectangle2D());
    }

    public void fillRectangles(Brush brush, Rectangle2[] rects) {
        for (Rectangle2 rect : rects) {
            this.fill(brush, rect.toRectangle2D());
        }
    }
}
