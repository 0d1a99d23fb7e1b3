package com.aspose.gridweb;

/**
 * The text effects of a run as the text layouts draw them (small caps are kept as the lowercase flag, the
 * escapement is the baseline offset in percent of the font height), with the layout helpers for cell borders
 * and HYPERLINK arguments.
 */
public class LayoutUtil extends BoolSource {
    /** Whether the run has no case change, script or baseline offset, so it is drawn as it is. */
    public boolean isRaw() {
        return !this.uppercase && !this.lowercase && !this.superscript && !this.subscript && this.escapement == 0;
    }

    public boolean isUpperCase() {
        return this.uppercase;
    }

    public boolean isSmallCaps() {
        return this.lowercase;
    }

    public boolean isSuperscript() {
        return this.superscript;
    }

    public boolean isSubscript() {
        return this.subscript;
    }

    /** Whether the run is lowered by its escapement without being a subscript. */
    public boolean isSmallScript() {
        return !this.subscript && this.escapement < 0;
    }

    public int getBaselineOffset() {
        return this.escapement;
    }

    /** The width in points of a length in pixels at the resolution. */
    public static double convertWidth(int dpi, int pixels) {
        return pixels * 72.0 / dpi;
    }

    /** The width in pixels of a cell border line style (0 none, 1 thin, 2 medium, 5 thick, 6 double, ...). */
    public static int getLineWidth(int lineStyle) {
        switch (lineStyle) {
            case 0:
                return 0;
            case 2:
            case 8:
            case 10:
            case 12:
            case 13:
                return 2;
            case 5:
            case 6:
                return 3;
            default:
                return 1;
        }
    }

    /** Whether an argument of a HYPERLINK formula is a reference rather than a quoted text. */
    public static boolean isReference(String argument) {
        return !argument.trim().startsWith("\"");
    }

    /** Copies the visibility and whether it was customised of one area format onto another. */
    public static void copyFormat(SeriesFormat source, SeriesFormat target) {
        target.setVisible(source.isVisible());
        target.setCustom(!source.isDefault());
    }

    /** Copies the formatting and colour of one text format onto another. */
    public static void copyTextFormat(TextFormatTarget source, TextFormatTarget target) {
        target.formatting = source.formatting;
        target.autoColor = source.autoColor;
        target.lineColor = source.lineColor;
        target.themeColor = source.themeColor;
    }

    /** The file name (without extension) of the icon an icon set style draws, such as 3Arrows_2. */
    public static String getIconName(IconSetStyle style) {
        return style.getIconName();
    }
}
