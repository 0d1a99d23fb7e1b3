package com.aspose.gridweb;

/**
 * The alignment of text in a layout rectangle, as StringAlignment values: 0 near, 1 center, 2 far.
 */
public class Alignment {
    private int horizontal;
    private int vertical;
    /** The reading direction of the text (0 as the context gives it, 1 left to right, 2 right to left). */
    private int textDirection;
    /** The orientation of the text (0 horizontal). */
    private int textOrientation;

    public int getHorizontal() {
        return this.horizontal;
    }

    public void setHorizontalAlignment(int horizontal) {
        this.horizontal = horizontal;
    }

    public int getVertical() {
        return this.vertical;
    }

    public void setVerticalAlignment(int vertical) {
        this.vertical = vertical;
    }

    public void setTextDirection(int value) {
        this.textDirection = value;
    }

    public void setTextOrientation(int value) {
        this.textOrientation = value;
    }
}
