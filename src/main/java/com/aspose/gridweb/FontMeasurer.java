package com.aspose.gridweb;

import java.awt.Font;
import java.awt.font.FontRenderContext;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * Measures fonts for the grid's layout.
 */
public final class FontMeasurer {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    private FontMeasurer() {
    }

    /**
     * The line height of a font in points: ascent, descent and leading.
     */
    public static float measure(TextFont font) {
        Font awt = font.toAwtFont(72f);
        return awt.getLineMetrics("Xg", CONTEXT).getHeight();
    }
}
