package com.aspose.gridweb;

import com.aspose.gridweb.render.text.ScreenInfo;

/**
 * The metrics of the screen charts are sized for.
 */
public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    /** The screen resolution in dots per inch (the obfuscated name of the chart code). */
    public static int a() {
        return Math.round(ScreenInfo.getDpi());
    }
}
