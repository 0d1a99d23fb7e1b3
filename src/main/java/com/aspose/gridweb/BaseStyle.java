package com.aspose.gridweb;

/**
 * The box of a chart page element: its bounds, the bounds of its frame, padding, size, position, whether its
 * width and height are automatic, its fill and its border line.
 */
public class BaseStyle {
    private final FontStyle font = new FontStyle(true);
    private final BorderStyle borders = new BorderStyle();
    private float left;
    private float top;
    private float right;
    private float bottom;
    private final float[] frame = new float[4];
    private final float[] padding = new float[4];
    private float sizeWidth;
    private float sizeHeight;
    private float width;
    private float height;
    private boolean autoWidth = true;
    private boolean autoHeight = true;

    public FontStyle getFont() {
        return this.font;
    }

    public BorderStyle getBorders() {
        return this.borders;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setFrameBounds(float left, float top, float right, float bottom) {
        this.frame[0] = left;
        this.frame[1] = top;
        this.frame[2] = right;
        this.frame[3] = bottom;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        this.padding[0] = left;
        this.padding[1] = top;
        this.padding[2] = right;
        this.padding[3] = bottom;
    }

    /** Sets the width of the area the element is sized against. */
    public void setSizeWidth(float value) {
        this.sizeWidth = value;
    }

    public void setSizeHeight(float value) {
        this.sizeHeight = value;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float value) {
        this.width = value;
        this.autoWidth = false;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float value) {
        this.height = value;
        this.autoHeight = false;
    }

    public boolean isAutoWidth() {
        return this.autoWidth;
    }

    public boolean isAutoHeight() {
        return this.autoHeight;
    }

    /** Moves the element's left edge, keeping its width. */
    public void setX(float value) {
        this.right += value - this.left;
        this.left = value;
    }

    public void setY(float value) {
        this.bottom += value - this.top;
        this.top = value;
    }

    private final java.util.ArrayList<Object> items = new java.util.ArrayList<Object>();

    /** The items laid out in the element (the values of the plot area's items). */
    public java.util.ArrayList<Object> getItems() {
        return this.items;
    }
}
