package com.aspose.gridweb;

/**
 * Colours the chart renderers start from.
 */
public final class ColorConstants {
    /** The outline of chart slices and areas that set none. */
    public static final Color DEFAULT_LINE = Color.getBlack();

    private ColorConstants() {
    }
}
