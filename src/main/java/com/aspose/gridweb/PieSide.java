package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * A vertical side of a 3-D pie slice: the quadrilateral from the centre to the rim, top and bottom.
 */
public class PieSide {
    /** The side that is not drawn. */
    public static final PieSide NONE = new PieSide(null, null, null, null, false);

    private PointF[] corners;
    private final boolean visible;

    public PieSide(PointF top, PointF rim, PointF rimBottom, PointF bottom, boolean visible) {
        this.corners = top == null ? new PointF[0] : new PointF[] { top, rim, rimBottom, bottom };
        this.visible = visible && top != null;
    }

    /** Fills the side with the point's fill (or the brush) and outlines it with the point's line (or the pen). */
    public void draw(Canvas canvas, Pen pen, Brush brush, DataPoint point) throws Exception {
        if (!visible || corners.length == 0) {
            return;
        }
        GraphicsPath path = new GraphicsPath();
        path.addPolygon(corners);
        if (point != null) {
            if (point.getFill().isCustom()) {
                brush = FillFactory.createBrush(point.getFill(), path.getBounds(), 0.5f);
            }
            if (point.getFill().getFillType() != 0) {
                canvas.fillPath(brush, path);
            }
            if (point.getLine().isVisible()) {
                canvas.drawPath(pen, path);
            }
        } else {
            canvas.fillPath(brush, path);
            canvas.drawPath(pen, path);
        }
    }

    public void dispose() {
        corners = new PointF[0];
    }
}
