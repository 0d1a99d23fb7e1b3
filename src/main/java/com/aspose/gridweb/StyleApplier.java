package com.aspose.gridweb;

/**
 * Applies SVG styles.
 */
public class StyleApplier {
    /**
     * The colour of an SVG paint value: none is transparent; #rgb, #rrggbb, rgb(r, g, b) and the sixteen HTML
     * names are read; other paints (url() references, currentColor, unknown names) give black, SVG's initial
     * colour.
     */
    public Color parse(String value) {
        String text = value == null ? "" : value.trim();
        if (text.equalsIgnoreCase("none")) {
            return Color.getTransparent();
        }
        try {
            Color color = ColorFormatter.parse(text);
            return color.isEmpty() ? Color.getBlack() : color;
        } catch (IllegalArgumentException e) {
            return Color.getBlack();
        }
    }
}
