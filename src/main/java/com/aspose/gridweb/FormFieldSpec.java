package com.aspose.gridweb;

/**
 * A form field of a shape (name, label font, state and text format; its size is the text format's) or, as the
 * shadow of a shape, whether it shows, its colour, angle, distance, blur, transparency and style; the VML loader
 * sets it as a text format.
 */
public class FormFieldSpec extends TextFormatSpec {
    private String name = "";
    private String label = "";
    private boolean bold;
    private boolean italic;
    private boolean enabled = true;
    private int checkState;
    private int textFormat;
    private boolean visible;
    private Color color = Color.fromArgb(0xFF808080);
    private double angle = 45.0;
    private double distance = 2.0;
    private double blur;
    private double transparency;
    private boolean obscured;
    private int style;
    private int charset;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCheckState() {
        return checkState;
    }

    public int getTextFormat() {
        return textFormat;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color value) {
        color = value;
    }

    public double getAngle() {
        return angle;
    }

    public double getDistance() {
        return distance;
    }

    public double getBlur() {
        return blur;
    }

    public double getTransparency() {
        return transparency;
    }

    public void setTransparency(double value) {
        transparency = value;
    }

    /** Whether the shadow is hidden by the shape (VML "obscured"): then it does not show through a missing fill. */
    public void setObscured(boolean value) {
        obscured = value;
    }

    public int getStyle() {
        return style;
    }

    public int getCharset() {
        return charset;
    }
}
