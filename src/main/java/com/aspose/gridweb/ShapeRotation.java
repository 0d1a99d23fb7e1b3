/*
 * Computes the axis-aligned box that encloses a rectangle after turning its four corners about the
 * centre of the shape's bounds; a static helper with no instances.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;

/**
 * Turns shape bounds.
 */
public final class ShapeRotation {

    private ShapeRotation() {
    }

    /** The bounding box of the rectangle turned by the angle (degrees) about the centre of the shape's bounds. */
    public static RectangleF rotateBoundsAround(RectangleF shape, float angle, RectangleF rect) {
        PointF[] corners = { new PointF(rect.getX(), rect.getY()), new PointF(rect.getRight(), rect.getY()),
            new PointF(rect.getRight(), rect.getBottom()), new PointF(rect.getX(), rect.getBottom()) };
        AffineMatrix m = new AffineMatrix();
        // The pivot is the centre of the shape's bounds, not of the rectangle, so a rectangle
        // offset from the shape is carried around it.
        m.rotateAt(angle, new PointF(shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2));
        m.transformPoints(corners);
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        // Starting at minus the largest float lets the first corner set every bound.
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (PointF p : corners) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        // Example: turning (0,0,10,20) by 90° about its own centre (5,10) gives (-5,5,20,10).
        return new RectangleF(minX, minY, maxX - minX, maxY - minY);
    }
}
