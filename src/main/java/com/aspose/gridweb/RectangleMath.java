package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;

/**
 * Grows a rectangle (held in a one-element array) to include coordinates and points; the work is BoundsUtil's.
 */
public final class RectangleMath {
    private RectangleMath() {
    }

    static void expandToX(Rectangle2[] box, float x) {
        BoundsUtil.includeX(box, x);
    }

    static void expandToY(Rectangle2[] box, float y) {
        BoundsUtil.includeY(box, y);
    }

    static void include(Rectangle2[] box, PointF point) {
        BoundsUtil.includePoint(box, point);
    }
}
