package com.aspose.gridweb.internal.system.drawing;

/**
 * A rectangle with int location and size (the port of System.Drawing.Rectangle); a mutable value.
 */
public class Rectangle {
    private int x;
    private int y;
    private int width;
    private int height;

    public Rectangle() {
    }

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Rectangle empty() {
        return new Rectangle();
    }

    /**
     * Two nulls count as equal. A null and a non-null are never equal.
     */
    public static boolean areEqual(Rectangle a, Rectangle b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height;
    }

    /** Rounds each value of the float rectangle to the nearest int (Rectangle.Round). */
    public static Rectangle round(RectangleF r) {
        // Math.round rounds halves toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
        return new Rectangle(Math.round(r.getX()), Math.round(r.getY()), Math.round(r.getWidth()), Math.round(r.getHeight()));
    }

    /** Truncates each value of the float rectangle (Rectangle.Truncate). */
    public static Rectangle fromRectangleF(RectangleF r) {
        // The int cast truncates toward zero, so 2.7 gives 2 and -2.7 gives -2.
        return new Rectangle((int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight());
    }

    public static Rectangle from(RectangleF r) {
        return fromRectangleF(r);
    }

    public static Rectangle fromFloat(RectangleF r) {
        return fromRectangleF(r);
    }

    public static Rectangle of(RectangleF r) {
        return fromRectangleF(r);
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int x() {
        return this.x;
    }

    public int y() {
        return this.y;
    }

    public int width() {
        return this.width;
    }

    public int height() {
        return this.height;
    }

    public int getLeft() {
        return this.x;
    }

    public int getTop() {
        return this.y;
    }

    public int getRight() {
        return this.x + this.width;
    }

    public int right() {
        return this.x + this.width;
    }

    public int getBottom() {
        return this.y + this.height;
    }

    public int bottom() {
        return this.y + this.height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Moves the left edge, keeping the right edge. */
    public void setLeft(int left) {
        // Width must be updated from the old x before x changes. With x 10 and width 20 (right
        // 30), setLeft(4) gives width 26 and x 4, and right stays 30.
        this.width += this.x - left;
        this.x = left;
    }

    /** Moves the top edge, keeping the bottom edge. */
    public void setTop(int top) {
        // Height must be updated from the old y before y changes, so the bottom stays where it
        // was.
        this.height += this.y - top;
        this.y = top;
    }

    /** Moves the right edge, keeping the left edge. */
    public void setRight(int right) {
        this.width = right - this.x;
    }

    /** Moves the bottom edge, keeping the top edge. */
    public void setBottom(int bottom) {
        this.height = bottom - this.y;
    }

    public Size getSize() {
        return new Size(this.width, this.height);
    }

    public Size size() {
        return new Size(this.width, this.height);
    }

    public void setSize(Size size) {
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    /** Whether location and size are all zero (Rectangle.IsEmpty). */
    public boolean isEmpty() {
        // Only a rectangle at the origin with zero size is empty. A zero-width rectangle at (5,5)
        // is not, unlike RectangleF.isEmpty, which looks only at the size.
        return this.x == 0 && this.y == 0 && this.width == 0 && this.height == 0;
    }

    public boolean contains(Rectangle r) {
        // Edges are inclusive, so every rectangle contains itself.
        return this.x <= r.x && r.x + r.width <= this.x + this.width && this.y <= r.y && r.y + r.height <= this.y + this.height;
    }

    public boolean intersectsWith(Rectangle r) {
        // The comparisons are strict, so rectangles that only share an edge do not intersect.
        return r.x < this.x + this.width && this.x < r.x + r.width && r.y < this.y + this.height && this.y < r.y + r.height;
    }

    /** Grows the rectangle by dx on the left and right and by dy on the top and bottom. */
    public void inflate(int dx, int dy) {
        // Negative values shrink the rectangle. With x 10 and width 20, inflate(3, 0) gives x 7
        // and width 26.
        this.x -= dx;
        this.y -= dy;
        this.width += 2 * dx;
        this.height += 2 * dy;
    }

    public java.awt.Rectangle toAwt() {
        return new java.awt.Rectangle(this.x, this.y, this.width, this.height);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Rectangle && areEqual(this, (Rectangle) obj);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal rectangles hash alike. Overflow simply
        // wraps.
        return ((this.x * 31 + this.y) * 31 + this.width) * 31 + this.height;
    }
}
