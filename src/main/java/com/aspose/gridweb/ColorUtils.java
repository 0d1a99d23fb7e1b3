package com.aspose.gridweb;

/**
 * Colour adjustments of the chart renderers.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour moved toward white by the factor (0 to 1), or toward black for a negative factor; alpha stays. */
    public static Color changeBrightness(Color color, float factor) {
        return ColorShading.adjust(color, factor);
    }

    public static Color adjust(Color color, float factor) {
        return ColorShading.adjust(color, factor);
    }
}
