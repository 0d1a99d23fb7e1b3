package com.aspose.gridweb;

import com.aspose.gridweb.render.text.FontFace;

/**
 * Converts between points and pixels at a resolution and measures cell text in pixels, for the HTML export.
 */
public class UnitConverter {
    /** The width of one indent level at 96 dpi, in pixels. */
    private static final int INDENT_PIXELS = 10;

    private final float dpi;

    public UnitConverter(float dpi) {
        this.dpi = dpi;
    }

    /** Pixels at 96 dpi in points. */
    public static double pixelsToPoints(double pixels) {
        return pixels * 72.0 / 96.0;
    }

    public int toPixels(double points) {
        return (int) Math.round(points * this.dpi / 72.0);
    }

    public double toPoints(int pixels) {
        return pixels * 72.0 / this.dpi;
    }

    /** The indent of the style's text in pixels. */
    public int getIndent(XfStyle style) {
        return Math.round(style.getIndent() * INDENT_PIXELS * this.dpi / 96.0F);
    }

    /** The width in pixels of the text in the style's font. */
    public int measureText(XfStyle style, String text) {
        return this.measureRun(style.getFontInfo(), text);
    }

    public int measureChar(XfStyle style, String character) {
        return this.measureRun(style.getFontInfo(), character);
    }

    /** The width in pixels of a run of text in its font. */
    public int measure(FontInfo font, String text) {
        return this.measureRun(font, text);
    }

    public int measureRun(FontInfo font, String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        float points = FontFace.measureText(font.getName(), (float) font.getSize(), text, font.getStyle() & 3).getWidth() * 72.0F / com.aspose.gridweb.render.text.ScreenInfo.getDpi();
        return Math.round(points * this.dpi / 72.0F);
    }

    /**
     * The text split where it stops fitting the width in pixels: the part that fits and the rest, or null when
     * it all fits.
     */
    public String[] split(FontInfo font, String text, int width) {
        if (this.measureRun(font, text) <= width) {
            return null;
        }
        int end = text.length();
        while (end > 0 && this.measureRun(font, text.substring(0, end)) > width) {
            end--;
        }
        return new String[] {text.substring(0, end), text.substring(end)};
    }
}
