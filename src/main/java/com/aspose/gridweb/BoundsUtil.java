/*
 * Widens the rectangle in box[0] to cover an x, a y or a point, replacing the element with a new
 * RectangleF so every holder of the array sees the larger box.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;

/**
 * Grows a bounding box (held in a one-element array) to include coordinates and points.
 */
public final class BoundsUtil {
    private BoundsUtil() {
    }

    static void includeX(RectangleF[] box, float x) {
        RectangleF r = box[0];
        // A box from 10 to 30 with x 5 becomes 5 to 30, width 25; an x already inside leaves it
        // unchanged.
        float left = Math.min(r.getLeft(), x);
        float right = Math.max(r.getRight(), x);
        box[0] = new RectangleF(left, r.getTop(), right - left, r.getHeight());
    }

    static void includeY(RectangleF[] box, float y) {
        RectangleF r = box[0];
        float top = Math.min(r.getTop(), y);
        float bottom = Math.max(r.getBottom(), y);
        box[0] = new RectangleF(r.getLeft(), top, r.getWidth(), bottom - top);
    }

    static void includePoint(RectangleF[] box, PointF point) {
        includeX(box, point.getX());
        includeY(box, point.getY());
    }
}
