package com.aspose.gridweb;

/**
 * A stop of a gradient: its position (0 to 1), its colour and its alpha in percent.
 */
public class GradientStop {
    final ColorSpec color = new ColorSpec(false);
    private final double position;
    private final int alpha;

    GradientStop(Color color, double position) {
        this.color.setColor(color);
        this.position = position;
        this.alpha = color.isEmpty() ? 100 : color.getA() * 100 / 255;
    }

    public double getPosition() {
        return position;
    }

    public int getAlpha() {
        return alpha;
    }

    public ColorSpec getColorSpec() {
        return color;
    }

    /** The colour of the stop (as color is). */
    final ColorSpec a = color;
    /** The theme colour of a stop of a gradient target, or null. */
    ColorSpec themeColor;

    /** The position (0 to 1). */
    public double a() {
        return position;
    }

    /** The alpha in percent. */
    public int c() {
        return alpha;
    }

    /** Sets the theme colour of the stop. */
    public void a(ColorSpec value) {
        themeColor = value;
    }
}
