package com.aspose.gridweb.imaging.emfplus;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * Describes fonts in progress and warning messages.
 */
public final class EmfPlusFontHelper
{
    private EmfPlusFontHelper()
    {
    }

    /**
     * The family, size and style of a font, e.g. "Arial 10.5pt Bold Italic".
     */
    public static String describe(TextFont font)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(font.getName()).append(' ');
        float size = font.getSize();
        sb.append(size == Math.rint(size) ? String.valueOf((int) size) : String.valueOf(size)).append("pt");
        if (font.isBold())
        {
            sb.append(" Bold");
        }
        if (font.isItalic())
        {
            sb.append(" Italic");
        }
        if (font.isUnderline())
        {
            sb.append(" Underline");
        }
        if (font.isStrikeout())
        {
            sb.append(" Strikeout");
        }
        return sb.toString();
    }
}
