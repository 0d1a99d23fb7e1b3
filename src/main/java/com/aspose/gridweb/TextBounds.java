package com.aspose.gridweb;

/**
 * A text rectangle of a shape geometry: left, top, right and bottom in the geometry's coordinate space (or guides).
 */
public class TextBounds {
    final int left;
    final int top;
    final int right;
    final int bottom;

    public TextBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
