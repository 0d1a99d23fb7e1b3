package com.aspose.gridweb;

/**
 * The lighter and darker shades of a colour that 3-D chart faces are drawn with.
 */
public final class ColorShading {
    private ColorShading() {
    }

    /** The colour moved toward white by the factor (0 to 1), or toward black for a negative factor; alpha stays. */
    public static Color adjust(Color color, float factor) {
        float f = Math.max(-1.0F, Math.min(1.0F, factor));
        return Color.fromArgb(color.getA() & 0xFF, shade(color.getR() & 0xFF, f), shade(color.getG() & 0xFF, f), shade(color.getB() & 0xFF, f));
    }

    private static int shade(int value, float f) {
        float v = f >= 0.0F ? value + (255 - value) * f : value * (1.0F + f);
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
