/*
 * Holds a float point that callers read through paired getters and short accessors and change
 * through setters. The equals method hands over to the static areEqual, and a point at the origin
 * counts as empty.
 */
package com.aspose.gridweb.internal.system.drawing;

/**
 * A point with float coordinates (the port of System.Drawing.PointF); a mutable value.
 */
public class PointF {
    private float x;
    private float y;

    public PointF() {
    }

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Each call returns a new instance, so a caller that changes it never alters another empty
     * point.
     */
    public static PointF empty() {
        return new PointF();
    }

    public static PointF getEmpty() {
        return new PointF();
    }

    public static boolean areEqual(PointF a, PointF b) {
        // Two nulls count as equal; a single null never equals a point.
        if (a == null || b == null) {
            return a == b;
        }
        return a.x == b.x && a.y == b.y;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float x() {
        return this.x;
    }

    public float y() {
        return this.y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Only the origin is empty; (0, 3) is not.
     */
    public boolean isEmpty() {
        return this.x == 0.0F && this.y == 0.0F;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PointF && areEqual(this, (PointF) obj);
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.x) * 31 + Float.floatToIntBits(this.y);
    }
}
