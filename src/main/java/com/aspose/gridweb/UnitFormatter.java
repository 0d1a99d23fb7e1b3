package com.aspose.gridweb;

/**
 * Formats the grid's sizes as CSS lengths: points as "pt" or converted to pixels ("px") at the CSS 96
 * pixels per inch.
 */
public final class UnitFormatter {
    private UnitFormatter() {
    }

    /**
     * A size in points as a CSS length in points.
     */
    public static String format(double points) {
        return Unit.points(points).toString();
    }

    /**
     * A size in points as a CSS length in whole pixels.
     */
    public static String pixels(double points) {
        return pixelsOf((int) Math.round(points * 96 / 72));
    }

    /**
     * A size in pixels as a CSS length.
     */
    public static String pixelsOf(int pixels) {
        return Unit.Pixel(pixels).toString();
    }
}
