package com.aspose.gridweb;

/**
 * The outline of a shape or chart: its line, and for a turned chart the rectangle, angle and style of the border
 * drawn around it; its fill and border styles come from the font style it extends.
 */
public class Outline extends FontStyle {
    private FontSpec line;
    private float x;
    private float y;
    private float width;
    private float height;
    private float angle;
    private int style;

    public Outline() {
        super(false);
    }

    public FontSpec getLine() {
        if (line == null) {
            line = new FontSpec();
        }
        return line;
    }

    /** Sets the rectangle of the border and the angle it is turned by. */
    public void setRect(float x, float y, float width, float height, float angle) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
