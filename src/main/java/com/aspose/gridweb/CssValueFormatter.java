package com.aspose.gridweb;

/**
 * Formats sizes as CSS values: a size in points as a CSS length, the same text the grid's other sizing
 * columns and rows get, so that the frozen panes line up.
 */
public final class CssValueFormatter {
    private CssValueFormatter() {
    }

    public static String toCss(double points) {
        return UnitFormatter.format(points);
    }
}
