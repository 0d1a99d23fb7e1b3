package com.aspose.gridweb.system.drawing;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import com.aspose.gridweb.internal.system.drawing.Size;

/**
 * Measures text of a font family in screen pixels (96 per inch), from the metrics of the JDK font of
 * that name. Sizes are in points; style bits are 1 bold, 2 italic (the other bits do not change widths).
 */
public class FontMeasurer
{
    private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);
    private static final float PIXELS_PER_POINT = 96f / 72f;

    private final String fontName;

    /**
     * Metrics of the font family of this name.
     */
    public FontMeasurer(String fontName)
    {
        this.fontName = fontName;
    }

    /**
     * The advance width, in pixels, of one character drawn at a size in points.
     */
    public float getCharWidth(int ch, float size, int style)
    {
        return (float) bounds(fontName, size, new String(Character.toChars(ch)), style).getWidth();
    }

    /**
     * The size, in whole pixels, of a text drawn on one line at a size in points; the height is the
     * line height of the font.
     */
    public static Size measureString(String fontName, double size, String text, int style)
    {
        Font font = font(fontName, (float) size, style);
        Rectangle2D box = bounds(fontName, (float) size, text, style);
        float lineHeight = font.getLineMetrics(text.isEmpty() ? " " : text, RENDER_CONTEXT).getHeight();
        return new Size((int) Math.ceil(box.getWidth()), (int) Math.ceil(lineHeight));
    }

    private static Rectangle2D bounds(String fontName, float size, String text, int style)
    {
        return font(fontName, size, style).getStringBounds(text, RENDER_CONTEXT);
    }

    private static Font font(String fontName, float size, int style)
    {
        return new Font(fontName, style & (Font.BOLD | Font.ITALIC), 1).deriveFont(size * PIXELS_PER_POINT);
    }
}
