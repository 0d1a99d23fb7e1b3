package com.aspose.gridweb;

/**
 * Sizes of a shape's text box: the width its text needs, and its size converted between resolutions.
 */
public final class MeasureUtil {
    private MeasureUtil() {
    }

    /**
     * The width in pixels a text box needs for text of a width over a number of lines in an area of a width: the
     * text's width on one line, the area's on more, at least the minimum, plus the box's left and right margins.
     */
    public static int measureText(DrawingObject node, int textWidth, int minWidth, int lines, int areaWidth) {
        TextBodyProperties style = node.getTextSettings().getStyle();
        // Margins are in points. At 96 DPI, 7.2 + 7.2 points give 19.2 pixels, rounded to 19.
        int margins = (int) Math.round((style.getLeftMargin() + style.getRightMargin()) * DateUtil.getDpi() / 72.0);
        return measureTextFallback(node, textWidth, minWidth, lines, areaWidth) + margins;
    }

    /** The width in pixels of the text alone: on one line its own width, on more the area's; at least the minimum. */
    public static int measureTextFallback(DrawingObject node, int textWidth, int minWidth, int lines, int areaWidth) {
        // With one line the width is max(minimum, text width). With more lines it is max(minimum,
        // area width), a negative area counting as 0, so 3 lines, area -5 and minimum 10 give 10.
        return Math.max(minWidth, lines > 1 ? Math.max(areaWidth, 0) : textWidth);
    }

    /** The shape's width at a resolution (dpix), from its width at the screen's (sdpix). */
    public static int convertWidth(DrawingObject node, int dpix, int dpiy, int sdpix, int sdpiy) {
        // A screen resolution of 0 or less counts as 96. Width 100 converted to 300 DPI gives
        // 312.5, rounded half up to 313.
        return (int) Math.round((double) node.getWidth() * dpix / (sdpix > 0 ? sdpix : 96));
    }

    public static int convertHeight(DrawingObject node, int dpix, int dpiy, int sdpix, int sdpiy) {
        return (int) Math.round((double) node.getHeight() * dpiy / (sdpiy > 0 ? sdpiy : 96));
    }
}
