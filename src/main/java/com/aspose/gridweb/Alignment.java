package com.aspose.gridweb;

/**
 * The alignment of text in a layout rectangle, as StringAlignment values: 0 near, 1 center, 2 far.
 */
public class Alignment {
    private int horizontal;
    private int vertical;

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
}
