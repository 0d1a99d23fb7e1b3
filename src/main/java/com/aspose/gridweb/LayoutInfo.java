package com.aspose.gridweb;

/**
 * The layout of a rendered page (margins and paper size in inches, horizontal and vertical scale) that a page
 * renderer fills in; also the shadow of a drawn node (visibility, colour, angle, distance, blur, transparency,
 * preset style and type) that the node's text run carries.
 */
public class LayoutInfo extends FormFieldTarget {
    public double topMargin;
    public double bottomMargin;
    public double leftMargin;
    public double rightMargin;
    public double paperWidth;
    public double paperHeight;
    public final double[] scale = {1.0, 1.0};
    private boolean visible;
    private Color color;
    private double angle;
    private double distance;
    private double blur;
    private double transparency;
    private int shadowStyle;
    private int charset;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setBlur(double blur) {
        this.blur = blur;
    }

    public void setTransparency(double transparency) {
        this.transparency = transparency;
    }

    /** The preset style of the shadow (0 to 6). */
    public void setStyle(int style) {
        this.shadowStyle = style;
    }

    public void setCharset(int charset) {
        this.charset = charset;
    }
}
