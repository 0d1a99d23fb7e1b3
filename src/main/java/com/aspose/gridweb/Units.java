package com.aspose.gridweb;

import com.aspose.gridweb.render.text.ScreenInfo;

/**
 * Converts between points, pixels and twips at the screen's resolution.
 */
public final class Units {
    private Units() {
    }

    /** The screen resolution in dots per inch. */
    public static int getScreenDpi() {
        return Math.round(ScreenInfo.getDpi());
    }

    /** The resolution used to measure and lay out cells (the screen's). */
    public static int getDpi() {
        return getScreenDpi();
    }

    /** The pixels per inch that twips (1/1440 inch) are scaled to. */
    public static int getBase() {
        return getScreenDpi();
    }

    public static int toPixels(double points, double dpi) {
        return (int) (points * dpi / 72.0 + 0.5);
    }

    public static double toPoints(double pixels, double dpi) {
        return pixels * 72.0 / dpi;
    }
}
