package com.aspose.gridweb;

/**
 * Converts between the grid's web lengths and border styles and the worksheet's points and border line
 * styles (Excel's: 0 none, 1 thin, 2 medium, 3 dashed, 4 dotted, 5 thick, 6 double, 7 hair, 8 medium
 * dashed, 9 dash dot, 10 medium dash dot, 11 dash dot dot, 12 medium dash dot dot, 13 slanted dash dot).
 */
public final class UnitHelper {
    /** Per line style: the CSS width in pixels and the web border style code. */
    private static final int[] WIDTHS = { 0, 1, 2, 1, 1, 3, 3, 1, 2, 1, 2, 1, 2, 2 };
    private static final int[] STYLES = { 1, 4, 4, 3, 2, 4, 5, 2, 3, 3, 3, 2, 2, 3 };

    private UnitHelper() {
    }

    public static Unit fromPoints(double points) {
        return Unit.points(points);
    }

    /**
     * The CSS width and style of a line style, e.g. "1px solid"; "none" for no line.
     */
    public static String toCssBorderStyle(int lineStyle) {
        if (lineStyle <= 0 || lineStyle >= WIDTHS.length) {
            return "none";
        }
        return WIDTHS[lineStyle] + "px " + WebBorderStyle.toCss(STYLES[lineStyle]);
    }

    /**
     * Sets a web border's style and width to show a line style.
     */
    static void toBorderStyle(int lineStyle, WebBorderStyle target) {
        int style = lineStyle > 0 && lineStyle < WIDTHS.length ? lineStyle : 0;
        target.setBorderStyle(STYLES[style]);
        target.setBorderWidth(style == 0 ? Unit.getEmpty() : Unit.Pixel(WIDTHS[style]));
    }

    /**
     * The line style closest to a web border: its style and its width in pixels.
     */
    public static int toLineStyle(WebBorderStyle border) {
        int width = border.getBorderWidth().isEmpty() ? 1 : border.getBorderWidth().toPixels();
        switch (border.getBorderStyle()) {
            case 0:
            case 1:
                return 0;
            case 2:
                return 4;
            case 3:
                return width >= 2 ? 8 : 3;
            case 5:
                return 6;
            default:
                return width >= 3 ? 5 : width == 2 ? 2 : 1;
        }
    }
}
