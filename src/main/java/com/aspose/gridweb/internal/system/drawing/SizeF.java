/*
 * Holds a float width and height with get, short and set accessors and equality over both fields;
 * empty() gives a fresh 0 by 0 size on each call.
 */
package com.aspose.gridweb.internal.system.drawing;

/**
 * A size with float width and height (the port of System.Drawing.SizeF); a mutable value.
 */
public class SizeF {
    private float width;
    private float height;

    public SizeF() {
    }

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static SizeF empty() {
        return new SizeF();
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public float width() {
        return this.width;
    }

    public float height() {
        return this.height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SizeF)) {
            return false;
        }
        SizeF other = (SizeF) obj;
        // Compares exactly, with no tolerance, so 1.0f and 1.0000001f count as different widths.
        return this.width == other.width && this.height == other.height;
    }

    @Override
    public int hashCode() {
        // Builds the hash from the raw float bit patterns, with the width weighted by 31.
        return Float.floatToIntBits(this.width) * 31 + Float.floatToIntBits(this.height);
    }
}
