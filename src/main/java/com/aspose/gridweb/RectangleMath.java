package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;

/**
 * Grows a rectangle (held in a one-element array) to include coordinates and points; the work is BoundsUtil's.
 */
public final class RectangleMath {
    private RectangleMath() {
    }

    /**
     * Each method only forwards to BoundsUtil, which holds the rules of growing.
     */
    static void expandToX(RectangleF[] box, float x) {
        BoundsUtil.includeX(box, x);
    }

    static void expandToY(RectangleF[] box, float y) {
        BoundsUtil.includeY(box, y);
    }

    static void include(RectangleF[] box, PointF point) {
        BoundsUtil.includePoint(box, point);
    }
}
