/*
 * Holds a chart element's manual layout as x, y, width and height floats plus an active flag. It
 * only stores values, so nothing checks that sizes are positive or that the flag agrees with the
 * numbers.
 */
package com.aspose.gridweb;

/**
 * A manual layout rectangle of a chart element (x, y, width and height).
 */
public class LayoutRect {
    private float x;
    private float y;
    private float width;
    private float height;
    /**
     * False by default, like the four coordinates, which start at zero.
     */
    private boolean active;

    public float getX() {
        return x;
    }

    public void setX(float value) {
        this.x = value;
    }

    public float getY() {
        return y;
    }

    public void setY(float value) {
        this.y = value;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float value) {
        this.width = value;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }
}
