package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * A cut face of a 3-D pie slice: the quadrilateral from the centre to the rim, top and bottom.
 */
public class SliceFace {
    /** The face that is not drawn. */
    public static final SliceFace EMPTY = new SliceFace(null, null, null, null, false);

    private PointF[] corners;
    private final boolean visible;

    public SliceFace(PointF top, PointF rim, PointF rimBottom, PointF bottom, boolean visible) {
        this.corners = top == null ? new PointF[0] : new PointF[] { top, rim, rimBottom, bottom };
        this.visible = visible && top != null;
    }

    /**
     * Paints the face; a point's own fill is shaded by the factor (0 dark to 1 light), else the brush and pen are used.
     */
    public void draw(Canvas canvas, Pen pen, Brush brush, DataPoint point, float shade) throws Exception {
        if (!visible || corners.length == 0) {
            return;
        }
        GraphicsPath path = new GraphicsPath();
        path.addPolygon(corners);
        if (point != null) {
            PageFont fill = point.getFill();
            if (!AxisScaler.shouldSkip(point) && fill.getFillType() != 0) {
                Color c = fill.color;
                canvas.fillPath(fill.isCustom() ? fill.createBrush(path) : new SolidBrush(Color.fromArgb(c.getA(),
                        (int) (c.getR() * shade), (int) (c.getG() * shade), (int) (c.getB() * shade))), path);
                canvas.drawPath(point.getStroke().createPen(path), path);
            }
            return;
        }
        canvas.fillPath(brush, path);
        canvas.drawPath(pen, path);
    }

    public void dispose() {
        corners = new PointF[0];
    }
}
