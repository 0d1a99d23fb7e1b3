package com.aspose.gridweb.internal.system.drawing.drawing2d;

import com.aspose.gridweb.dotnet.system.drawing.FontFamily;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.StringFormat;

import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A sequence of figures made of lines and curves (the port of System.Drawing.Drawing2D.GraphicsPath)
 * over a Path2D. Lines, arcs and curves added while a figure is open join it; rectangles, ellipses,
 * pies and polygons are closed figures of their own.
 */
public class GraphicsPath {
    private static final int TYPE_START = 0;
    private static final int TYPE_BEZIER = 3;
    private static final int TYPE_MASK = 0x07;
    private static final int FLAG_CLOSE = 0x80;

    /**
     * When true, the next line or curve joins the current figure with a line. Otherwise it starts
     * a new figure with a move.
     */
    private Path2D.Float path = new Path2D.Float();
    private boolean figureOpen;

    public GraphicsPath() {
    }

    /** Builds the path from points and their GDI+ point types (0 start, 1 line, 3 Bezier, 0x80 closes the figure). */
    public GraphicsPath(PointF[] points, byte[] types) {
        for (int i = 0; i < points.length; i++) {
            // types must be at least as long as points. The mask drops the flag bits.
            int type = types[i] & TYPE_MASK;
            PointF p = points[i];
            if (type == TYPE_START) {
                this.path.moveTo(p.getX(), p.getY());
            } else if (type == TYPE_BEZIER && i + 2 < points.length) {
                this.path.curveTo(p.getX(), p.getY(), points[i + 1].getX(), points[i + 1].getY(), points[i + 2].getX(), points[i + 2].getY());
                i += 2;
            } else {
                this.path.lineTo(p.getX(), p.getY());
            }
            // Read after i has advanced, so on a Bezier the close flag comes from its third point.
            if ((types[i] & FLAG_CLOSE) != 0) {
                this.path.closePath();
            }
        }
    }

    public static GraphicsPath create() {
        return new GraphicsPath();
    }

    /** The underlying shape. */
    public Path2D.Float getShape() {
        // Returns the live Path2D, so changes to it change this path.
        return this.path;
    }

    public void addLine(PointF start, PointF end) {
        this.addLine(start.getX(), start.getY(), end.getX(), end.getY());
    }

    public void addLine(float x1, float y1, float x2, float y2) {
        this.joinOrMove(x1, y1);
        this.path.lineTo(x2, y2);
        this.figureOpen = true;
    }

    /** Adds a cubic Bezier from start through the two control points to end. */
    public void addBezier(PointF start, PointF control1, PointF control2, PointF end) {
        this.joinOrMove(start.getX(), start.getY());
        this.path.curveTo(control1.getX(), control1.getY(), control2.getX(), control2.getY(), end.getX(), end.getY());
        this.figureOpen = true;
    }

    public void addLines(PointF[] points) {
        // An empty array adds nothing.
        if (points.length == 0) {
            return;
        }
        this.joinOrMove(points[0].getX(), points[0].getY());
        for (int i = 1; i < points.length; i++) {
            this.path.lineTo(points[i].getX(), points[i].getY());
        }
        this.figureOpen = true;
    }

    /** Adds an elliptical arc; the angles are in degrees, clockwise from the x axis. */
    public void addArc(RectangleF rect, float startAngle, float sweepAngle) {
        this.addArc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    /**
     * The arc of the ellipse in the rectangle from startAngle over sweepAngle, GDI+ angles: degrees clockwise from
     * the x axis to the point of the ellipse in that direction (Arc2D angles are counter-clockwise and relative
     * to the framing rectangle, so they are converted).
     */
    public static Arc2D.Float arc(float x, float y, float width, float height, float startAngle, float sweepAngle, int type) {
        // For a full turn or more, negating the angles only reverses the direction.
        if (Math.abs(sweepAngle) >= 360.0F) {
            return new Arc2D.Float(x, y, width, height, -startAngle, -sweepAngle, type);
        }
        // Converts a GDI+ angle to the ellipse's parametric angle in Arc2D terms. For a circle, 30
        // becomes -30. For width 200 and height 100, 45 becomes atan2(-141.4, 70.7), which is
        // -63.43.
        double start = parametric(startAngle, width, height);
        double end = parametric(startAngle + sweepAngle, width, height);
        double extent = end - start;
        // A clockwise GDI+ sweep becomes a negative Arc2D extent in (-360, 0]. An extent that
        // comes out zero for a non-zero sweep becomes a full turn.
        if (sweepAngle > 0.0F) {
            while (extent > 0.0) {
                extent -= 360.0;
            }
            if (extent == 0.0 && sweepAngle != 0.0F) {
                extent = -360.0;
            }
        } else {
            // A counter-clockwise sweep becomes an extent in [0, 360).
            while (extent < 0.0) {
                extent += 360.0;
            }
        }
        if (sweepAngle == 0.0F) {
            extent = 0.0;
        }
        return new Arc2D.Float(x, y, width, height, (float) start, (float) extent, type);
    }

    private static double parametric(double angle, float width, float height) {
        double radians = Math.toRadians(angle);
        return Math.toDegrees(Math.atan2(-width * Math.sin(radians), height * Math.cos(radians)));
    }

    public void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        Arc2D.Float arc = arc(x, y, width, height, startAngle, sweepAngle, Arc2D.OPEN);
        // While a figure is open, a line joins the arc to the current point.
        this.path.append(arc, this.figureOpen);
        this.figureOpen = true;
    }

    /** Adds a closed pie figure; the angles are in degrees, clockwise from the x axis. */
    public void addPie(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // The pie closes its own figure, so the next addition starts a new one.
        this.path.append(arc(x, y, width, height, startAngle, sweepAngle, Arc2D.PIE), false);
        this.figureOpen = false;
    }

    public void addRectangle(RectangleF rect) {
        this.path.append(new Rectangle2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), false);
        this.figureOpen = false;
    }

    public void addEllipse(RectangleF rect) {
        this.path.append(new Ellipse2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), false);
        this.figureOpen = false;
    }

    public void addPolygon(PointF[] points) {
        if (points.length == 0) {
            return;
        }
        // Always begins a new figure, even when one is open.
        this.path.moveTo(points[0].getX(), points[0].getY());
        for (int i = 1; i < points.length; i++) {
            this.path.lineTo(points[i].getX(), points[i].getY());
        }
        this.path.closePath();
        this.figureOpen = false;
    }

    /** Adds a cardinal spline through the points with the default tension 0.5. */
    public void addCurve(PointF[] points) {
        this.addCurve(points, 0.5F);
    }

    public void addCurve(PointF[] points, float tension) {
        // Fewer than two points add nothing.
        if (points.length < 2) {
            return;
        }
        this.joinOrMove(points[0].getX(), points[0].getY());
        appendCurve(this.path, points, 0, points.length - 1, tension);
        this.figureOpen = true;
    }

    /** Appends the cardinal spline segments from point offset over count segments as cubic Beziers. */
    public static void appendCurve(Path2D path, PointF[] points, int offset, int count, float tension) {
        // Uses tension/3 per control point. With tension 0.5 and points (0,0), (6,0), (12,6), the
        // first segment's controls are (1,0) and (4,-1); the missing neighbour is clamped to
        // (0,0).
        float t = tension / 3.0F;
        int last = points.length - 1;
        // Starts from the path's current point, which must already be at points[offset]. End
        // neighbours are clamped to the first and last points.
        for (int i = offset; i < offset + count && i < last; i++) {
            PointF p0 = points[Math.max(i - 1, 0)];
            PointF p1 = points[i];
            PointF p2 = points[i + 1];
            PointF p3 = points[Math.min(i + 2, last)];
            path.curveTo(p1.getX() + t * (p2.getX() - p0.getX()), p1.getY() + t * (p2.getY() - p0.getY()),
                    p2.getX() - t * (p3.getX() - p1.getX()), p2.getY() - t * (p3.getY() - p1.getY()),
                    p2.getX(), p2.getY());
        }
    }

    public void addPath(GraphicsPath other, boolean connect) {
        // Connects only while this figure is open. Afterwards, the figure state follows the
        // appended path.
        this.path.append(other.path, connect && this.figureOpen);
        this.figureOpen = other.figureOpen;
    }

    /** Adds the outlines of the text laid out in the rectangle. */
    public void addString(String text, FontFamily family, int style, float emSize, RectangleF layout, StringFormat format) {
        Font font = family.toAwtFont(style, emSize);
        FontRenderContext frc = new FontRenderContext(null, true, true);
        GlyphVector glyphs = font.createGlyphVector(frc, text);
        Rectangle2D bounds = glyphs.getLogicalBounds();
        float x = layout.getX();
        // Logical bounds sit above the baseline, so getY is negative. Adding -getY puts the text
        // top at the layout top, and y becomes the baseline.
        float y = layout.getY() + (float) -bounds.getY();
        int alignment = format == null ? StringFormat.ALIGN_NEAR : format.getAlignment();
        int lineAlignment = format == null ? StringFormat.ALIGN_NEAR : format.getLineAlignment();
        // Aligns the text as a single run. Nothing is wrapped to the rectangle.
        if (alignment == StringFormat.ALIGN_CENTER) {
            x += (layout.getWidth() - (float) bounds.getWidth()) / 2.0F;
        } else if (alignment == StringFormat.ALIGN_FAR) {
            x += layout.getWidth() - (float) bounds.getWidth();
        }
        if (lineAlignment == StringFormat.ALIGN_CENTER) {
            y += (layout.getHeight() - (float) bounds.getHeight()) / 2.0F;
        } else if (lineAlignment == StringFormat.ALIGN_FAR) {
            y += layout.getHeight() - (float) bounds.getHeight();
        }
        this.path.append(glyphs.getOutline(x, y), false);
        this.figureOpen = false;
    }

    public void startFigure() {
        // Leaves the current figure unclosed. Only the next addition starts with a move.
        this.figureOpen = false;
    }

    public void closeFigure() {
        // Closes only an open figure, so repeated calls add no extra close segments.
        if (this.figureOpen) {
            this.path.closePath();
        }
        this.figureOpen = false;
    }

    public void reset() {
        this.path.reset();
        this.figureOpen = false;
    }

    /** Frees the points of the path. */
    public void dispose() {
        this.reset();
    }

    /** Transforms the points of the path in place and returns the path. */
    public GraphicsPath transform(AffineMatrix matrix) {
        // Changes this path in place and returns it for chaining.
        this.path.transform(matrix.getTransform());
        return this;
    }

    /** Replaces the path by the outline the stroke draws along it. */
    public void widen(Stroke stroke) {
        Shape outline = stroke.createStrokedShape(this.path);
        // The outline is copied into a new Path2D.Float. Any figure that was open is ended.
        this.path = new Path2D.Float(outline);
        this.figureOpen = false;
    }

    public RectangleF getBounds() {
        return RectangleF.fromRectangle2D(this.path.getBounds2D());
    }

    public RectangleF getBounds(AffineMatrix matrix) {
        if (matrix == null) {
            return this.getBounds();
        }
        // A null matrix means no transform. Bounds of the transformed shape can be tighter than
        // transformed bounds.
        return RectangleF.fromRectangle2D(matrix.getTransform().createTransformedShape(this.path).getBounds2D());
    }

    /** The end and control points of the path, in order. */
    public PointF[] getPathPoints() {
        ArrayList<PointF> points = new ArrayList<>();
        float[] coords = new float[6];
        // No flattening, so curves report their control points.
        for (PathIterator it = this.path.getPathIterator(new AffineTransform()); !it.isDone(); it.next()) {
            int type = it.currentSegment(coords);
            int count = type == PathIterator.SEG_CUBICTO ? 3 : type == PathIterator.SEG_QUADTO ? 2 : type == PathIterator.SEG_CLOSE ? 0 : 1;
            for (int i = 0; i < count; i++) {
                points.add(new PointF(coords[2 * i], coords[2 * i + 1]));
            }
        }
        return points.toArray(new PointF[0]);
    }

    private void joinOrMove(float x, float y) {
        if (this.figureOpen) {
            this.path.lineTo(x, y);
        } else {
            this.path.moveTo(x, y);
        }
    }
}
