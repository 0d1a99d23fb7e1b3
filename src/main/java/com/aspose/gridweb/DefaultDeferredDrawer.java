/*
 * Each call builds a GraphicsPath and hands it to drawPath, so arcs, curves and lines are all
 * drawn as widened shapes. drawPath works on a copy of the path, not on the one it is given. A
 * null fill skips the fill step and a null outline skips the edge, so passing both null draws
 * nothing.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

import java.awt.geom.Path2D;

/**
 * The deferred drawer of the graphics renderers: widens each line by the pen, fills the widened shape with the
 * fill and draws its edge with a hairline of the outline.
 */
public class DefaultDeferredDrawer extends DeferredDrawer {
    @Override
    public void drawArc(Canvas canvas, Brush fill, Brush outline, Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        GraphicsPath path = new GraphicsPath();
        path.addArc(x, y, width, height, startAngle, sweepAngle);
        this.drawPath(canvas, fill, outline, pen, path);
    }

    @Override
    public void drawCurve(Canvas canvas, Brush fill, Brush outline, Pen pen, PointF[] points, int offset, int segments, float tension) {
        // A curve needs a start point and at least one point after it. With 3 points, offset 2 is
        // the last one, so the method returns without drawing.
        if (points.length < 2 || offset >= points.length - 1) {
            return;
        }
        Path2D.Float curve = new Path2D.Float();
        curve.moveTo(points[offset].getX(), points[offset].getY());
        GraphicsPath.appendCurve(curve, points, offset, segments, tension);
        GraphicsPath path = new GraphicsPath();
        // The false flag keeps the curve as its own figure, starting at the moveTo above.
        path.getShape().append(curve, false);
        this.drawPath(canvas, fill, outline, pen, path);
    }

    @Override
    public void drawLine(Canvas canvas, Brush fill, Brush outline, Pen pen, float x1, float y1, float x2, float y2) {
        GraphicsPath path = new GraphicsPath();
        path.addLine(x1, y1, x2, y2);
        this.drawPath(canvas, fill, outline, pen, path);
    }

    @Override
    public void drawPath(Canvas canvas, Brush fill, Brush outline, Pen pen, GraphicsPath path) {
        GraphicsPath stroke = new GraphicsPath();
        // Widening acts on this copy, so the caller's path keeps its original geometry.
        stroke.addPath(path, false);
        stroke.widen(pen.getStroke());
        if (fill != null) {
            canvas.fillPath(fill, stroke);
        }
        if (outline != null) {
            // Each call makes a new zero-width pen from the outline brush.
            canvas.drawPath(new Pen(outline, 0.0F), stroke);
        }
    }
}
