package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * Draws the lines of a pen whose fill or outline is deferred: the stroke of the pen as a shape, filled with the
 * fill and outlined with the outline (either may be null).
 */
public abstract class DeferredDrawer {
    public abstract void drawArc(Canvas canvas, Brush fill, Brush outline, Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    public abstract void drawCurve(Canvas canvas, Brush fill, Brush outline, Pen pen, PointF[] points, int offset, int segments, float tension);

    public abstract void drawLine(Canvas canvas, Brush fill, Brush outline, Pen pen, float x1, float y1, float x2, float y2);

    public abstract void drawPath(Canvas canvas, Brush fill, Brush outline, Pen pen, GraphicsPath path);
}
