package com.aspose.gridweb.render.text;

/**
 * The resolution of the screen the text is measured for: the browser's, whose CSS pixel is a 96th of an inch
 * whatever the display of the server (a page's sizes and its images must agree).
 */
public final class ScreenInfo {
    private static final float DEFAULT_DPI = 96.0F;

    private ScreenInfo() {
    }

    public static float getDpi() {
        return DEFAULT_DPI;
    }
}
