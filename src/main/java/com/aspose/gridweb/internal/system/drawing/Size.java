/*
 * Holds an int width and height, each readable under three names: the get form, the short form and
 * the chart code's b() or c(). The equals method relies on the static areEqual, which accepts
 * nulls, and the empty size is 0 by 0.
 */
package com.aspose.gridweb.internal.system.drawing;

/**
 * A size with int width and height (the port of System.Drawing.Size); a mutable value.
 */
public class Size {
    private int width;
    private int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A new instance on each call, so setting the width of one empty size leaves every other empty
     * size at 0 by 0.
     */
    public static Size empty() {
        return new Size();
    }

    public static Size getEmpty() {
        return new Size();
    }

    public static boolean areEqual(Size a, Size b) {
        // Two nulls are equal; a null and a size are not.
        if (a == null || b == null) {
            return a == b;
        }
        return a.width == b.width && a.height == b.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int width() {
        return this.width;
    }

    public int height() {
        return this.height;
    }

    /** The chart code's names: b() Width, c() Height. */
    public int b() {
        return this.width;
    }

    public int c() {
        return this.height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Size && areEqual(this, (Size) obj);
    }

    @Override
    public int hashCode() {
        // Width 3 and height 4 give 3 * 31 + 4 = 97.
        return this.width * 31 + this.height;
    }
}
