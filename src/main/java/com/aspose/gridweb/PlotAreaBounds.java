/*
 * Keeps a plot area's pixel bounds in one public rectangle and reads position, size and horizontal
 * midpoint from it; PlotArea replaces that rectangle during layout.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;

/**
 * The pixel bounds of a chart's plot area.
 */
public class PlotAreaBounds extends TextFrame {
    public Rectangle bounds = new Rectangle();

    public int getX() {
        return bounds.getX();
    }

    public int getY() {
        return bounds.getY();
    }

    public int getWidth() {
        return bounds.getWidth();
    }

    public int getHeight() {
        return bounds.getHeight();
    }

    public void setWidth(int width) {
        bounds.setWidth(width);
    }

    public void setHeight(int height) {
        bounds.setHeight(height);
    }

    /**
     * Integer division rounds down, so x 10 and width 5 give 12.
     */
    public int getMidX() {
        return bounds.getX() + bounds.getWidth() / 2;
    }
}
