package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;

/**
 * Grows a bounding box (held in a one-element array) to include coordinates and points.
 */
public final class BoundsUtil {
    private BoundsUtil() {
    }

    static void includeX(Rectangle2[] box, float x) {
        Rectangle2 r = box[0];
        float left = Math.min(r.getLeft(), x);
        float right = Math.max(r.getRight(), x);
        box[0] = new Rectangle2(left, r.getTop(), right - left, r.getHeight());
    }

    static void includeY(Rectangle2[] box, float y) {
        Rectangle2 r = box[0];
        float top = Math.min(r.getTop(), y);
        float bottom = Math.max(r.getBottom(), y);
        box[0] = new Rectangle2(r.getLeft(), top, r.getWidth(), bottom - top);
    }

    static void includePoint(Rectangle2[] box, PointF point) {
        includeX(box, point.getX());
        includeY(box, point.getY());
    }
}
