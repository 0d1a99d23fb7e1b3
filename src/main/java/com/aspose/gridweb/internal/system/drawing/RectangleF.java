/*
 * A mutable float rectangle keeps its location and size in four fields that every accessor, setter
 * and alias reads or writes directly, with right and bottom derived as location plus size rather
 * than stored. Static factories build it empty, as the union of two rectangles or from a JDK
 * Rectangle2D, and toRectangle2D converts back. Equality and hashing use all four fields.
 */
package com.aspose.gridweb.internal.system.drawing;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle with float location and size (the port of System.Drawing.RectangleF); a mutable value.
 */
public class RectangleF {
    private float x;
    private float y;
    private float width;
    private float height;

    public RectangleF() {
    }

    public RectangleF(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public RectangleF(PointF location, SizeF size) {
        this(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }

    public static RectangleF create() {
        return new RectangleF();
    }

    /**
     * Each call returns a new zeroed instance, so a caller that mutates it changes no shared
     * value.
     */
    public static RectangleF empty() {
        return new RectangleF();
    }

    public static RectangleF getEmpty() {
        return new RectangleF();
    }

    /** The smallest rectangle that contains both. */
    public static RectangleF union(RectangleF a, RectangleF b) {
        // Takes the outer edges of both; for example (0,0,2,2) and (1,1,3,1) give left 0, top 0,
        // right max(2,4)=4 and bottom max(2,2)=2, so the result is (0,0,4,2).
        float left = Math.min(a.x, b.x);
        float top = Math.min(a.y, b.y);
        float right = Math.max(a.getRight(), b.getRight());
        float bottom = Math.max(a.getBottom(), b.getBottom());
        return new RectangleF(left, top, right - left, bottom - top);
    }

    public static RectangleF fromRectangle2D(Rectangle2D r) {
        // The double coordinates are narrowed to float, so very large or finely fractional values
        // may lose precision.
        return new RectangleF((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public float x() {
        return this.x;
    }

    public float y() {
        return this.y;
    }

    public float width() {
        return this.width;
    }

    public float height() {
        return this.height;
    }

    public float getLeft() {
        return this.x;
    }

    public float getTop() {
        return this.y;
    }

    public float getRight() {
        return this.x + this.width;
    }

    public float right() {
        return this.x + this.width;
    }

    public float getBottom() {
        return this.y + this.height;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /** The chart code's names: f() X, g() Y, h() Width, i() Height; a(x) and b(y) set the location. */
    public float f() {
        return this.x;
    }

    public float g() {
        return this.y;
    }

    public float h() {
        return this.width;
    }

    public float i() {
        return this.height;
    }

    public void a(float x) {
        this.x = x;
    }

    public void b(float y) {
        this.y = y;
    }

    public PointF getLocation() {
        // Returns a new point, so changing it does not move the rectangle; setLocation does that.
        return new PointF(this.x, this.y);
    }

    public void setLocation(PointF location) {
        this.x = location.getX();
        this.y = location.getY();
    }

    public SizeF getSize() {
        return new SizeF(this.width, this.height);
    }

    public void setSize(SizeF size) {
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public boolean isEmpty() {
        // Unlike the int Rectangle, only the size decides here: (5,5,0,10) is empty wherever it
        // sits, and a negative width or height also counts as empty.
        return this.width <= 0.0F || this.height <= 0.0F;
    }

    /** Grows the rectangle by dx on the left and right and by dy on the top and bottom. */
    public void inflate(float dx, float dy) {
        // A negative amount shrinks instead; inflate(1, 2) on (0,0,4,4) gives (-1,-2,6,8).
        this.x -= dx;
        this.y -= dy;
        this.width += 2.0F * dx;
        this.height += 2.0F * dy;
    }

    /** Multiplies location and size by the factors. */
    public void scale(float sx, float sy) {
        // Location is scaled too, so the rectangle scales about the origin, not its own corner:
        // (2,3,4,5) scaled by 2 becomes (4,6,8,10).
        this.x *= sx;
        this.y *= sy;
        this.width *= sx;
        this.height *= sy;
    }

    public Rectangle2D.Float toRectangle2D() {
        return new Rectangle2D.Float(this.x, this.y, this.width, this.height);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RectangleF)) {
            return false;
        }
        RectangleF other = (RectangleF) obj;
        return this.x == other.x && this.y == other.y && this.width == other.width && this.height == other.height;
    }

    @Override
    public int hashCode() {
        // Folds the bit patterns of x, y, width and height in that order with the factor 31, over
        // the same fields that equals compares.
        int h = Float.floatToIntBits(this.x);
        h = h * 31 + Float.floatToIntBits(this.y);
        h = h * 31 + Float.floatToIntBits(this.width);
        return h * 31 + Float.floatToIntBits(this.height);
    }
}
