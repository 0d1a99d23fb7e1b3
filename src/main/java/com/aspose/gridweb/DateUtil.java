package com.aspose.gridweb;

import com.aspose.gridweb.render.text.ScreenInfo;

/**
 * Converts lengths between units (points, twips, pixels, CSS lengths) at the screen resolution that ScreenInfo gives.
 */
public final class DateUtil {
    private DateUtil() {
    }

    /** The screen resolution in dots per inch. */
    static int getDpi() {
        return Math.round(ScreenInfo.getDpi());
    }

    static float getPixelsPerInch() {
        return getDpi();
    }

    static float getScreenDpi() {
        return getDpi();
    }

    /** Pixels per point. */
    static double getScaleFactor() {
        return getDpi() / 72.0;
    }

    /** Pixels per point. */
    static float getUnitFactor() {
        return getDpi() / 72.0F;
    }

    /** A length in points times the factor, rounded to whole pixels. */
    static int scale(double points, double factor) {
        return (int) (points * factor + 0.5);
    }

    /** A length in points times the factor, rounded to whole pixels. */
    static int convert(double points, double factor) {
        return scale(points, factor);
    }

    /** Twips (1/20 point) in whole pixels. */
    static int toPixels(int twips) {
        return (int) (twips * getDpi() / 1440.0 + 0.5);
    }

    /**
     * A length such as "12pt", "0.1in", "2.5mm", "1cm", "3pc", "12px" or "914400emu" (pixels without a unit) in
     * points ("pt") or pixels ("px") at the given resolution.
     */
    static double convert(String length, String unit, int dpi) {
        String text = length.trim().toLowerCase();
        int end = text.length();
        while (end > 0 && Character.isLetter(text.charAt(end - 1))) {
            end--;
        }
        String suffix = text.substring(end);
        double value = end == 0 ? 0.0 : Double.parseDouble(text.substring(0, end).trim());
        double inches;
        switch (suffix) {
            case "pt":
                inches = value / 72.0;
                break;
            case "in":
                inches = value;
                break;
            case "mm":
                inches = value / 25.4;
                break;
            case "cm":
                inches = value / 2.54;
                break;
            case "pc":
                inches = value / 6.0;
                break;
            case "emu":
                inches = value / 914400.0;
                break;
            default:
                inches = value / dpi;
                break;
        }
        return "pt".equals(unit) ? inches * 72.0 : inches * dpi;
    }

    /** The value rounded to the nearest integer, halves to the even one. */
    static int round(double value) {
        return (int) Math.rint(value);
    }

    /** A length in pixels at the screen resolution in points. */
    static double toPoints(double pixels) {
        return pixels * 72.0 / getDpi();
    }
}
