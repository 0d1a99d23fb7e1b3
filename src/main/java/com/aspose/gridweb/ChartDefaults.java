package com.aspose.gridweb;

/**
 * Default sizes of chart legend keys: the smallest key width and the width-to-height ratio of a key.
 */
public final class ChartDefaults {

    /** The smallest width of a legend key, in pixels. */
    public static float minWidth = 7f;

    /** A legend key is as wide as this many times its height. */
    public static float ratio = 1.5f;

    private ChartDefaults() {
    }
}
