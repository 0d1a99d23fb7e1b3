package com.aspose.gridweb;

/**
 * A manual layout rectangle of a chart element (x, y, width and height), and whether the element is turned 90 degrees.
 */
public class LayoutRect {
    private float x;
    private float y;
    private float width;
    private float height;
    private boolean rotated;
    private boolean active;

    public float getX() {
        return x;
    }

    public float h() {
        return x;
    }

    public void setX(float value) {
        this.x = value;
    }

    public void c(float value) {
        this.x = value;
    }

    public float getY() {
        return y;
    }

    public float i() {
        return y;
    }

    public void setY(float value) {
        this.y = value;
    }

    public void d(float value) {
        this.y = value;
    }

    public float getWidth() {
        return width;
    }

    public float f() {
        return width;
    }

    public void setWidth(float value) {
        this.width = value;
    }

    public void a(float value) {
        this.width = value;
    }

    public float getHeight() {
        return height;
    }

    public float g() {
        return height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    public void b(float value) {
        this.height = value;
    }

    public boolean k() {
        return rotated;
    }

    public void setRotated(boolean value) {
        this.rotated = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }
}
