package com.aspose.gridweb.render.shapes;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * The font of a text shape: family name, size in points and style bits (1 bold, 2 italic,
 * 4 underline, 8 strikeout).
 */
public final class FontDescriptor
{
    private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

    private final String name;
    private final float size;
    private final int style;

    private FontDescriptor(String name, float size, int style)
    {
        this.name = name;
        this.size = size;
        this.style = style;
    }

    public static FontDescriptor create(String name, float size, int style)
    {
        if (size <= 0)
        {
            throw new IllegalArgumentException("size: " + size);
        }
        return new FontDescriptor(name, size, style);
    }

    /**
     * The width and line height, in points, of a text on one line.
     */
    float[] measure(String text)
    {
        Font font = new Font(name, style & (Font.BOLD | Font.ITALIC), 1).deriveFont(size);
        Rectangle2D box = font.getStringBounds(text, RENDER_CONTEXT);
        float height = font.getLineMetrics(text.isEmpty() ? " " : text, RENDER_CONTEXT).getHeight();
        return new float[] { (float) box.getWidth(), height };
    }
}
