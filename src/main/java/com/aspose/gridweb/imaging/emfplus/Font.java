package com.aspose.gridweb.imaging.emfplus;

import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * A font of a recorded drawing: family name, size in points and style bits (1 bold, 2 italic,
 * 4 underline, 8 strikeout). Text is measured with the JDK font of that family.
 */
public class Font
{
    private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

    private final String name;
    private final float size;
    private final int style;

    public Font(String name, double size, int style)
    {
        if (name == null || size <= 0)
        {
            throw new IllegalArgumentException("A font needs a name and a positive size");
        }
        this.name = name;
        this.size = (float) size;
        this.style = style;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The width and line height, in points, of a text drawn on one line in a font.
     */
    public static SizeF measureString(String text, Font font)
    {
        java.awt.Font awtFont = font.toAwtFont();
        Rectangle2D box = awtFont.getStringBounds(text, RENDER_CONTEXT);
        float height = awtFont.getLineMetrics(text.isEmpty() ? " " : text, RENDER_CONTEXT).getHeight();
        return new SizeF((float) box.getWidth(), height);
    }

    /**
     * The drawing font of the same family, size and style.
     *
     * @param installedOnly when true a family the system does not have is replaced by the default
     *            sans-serif family
     */
    public TextFont asTextFont(boolean installedOnly)
    {
        String family = name;
        if (installedOnly && !isInstalled(name))
        {
            family = java.awt.Font.SANS_SERIF;
        }
        return new TextFont(family, size, style);
    }

    java.awt.Font toAwtFont()
    {
        return new java.awt.Font(name, style & (java.awt.Font.BOLD | java.awt.Font.ITALIC), 1).deriveFont(size);
    }

    /**
     * Whether the system has a font family of this name (case-insensitive).
     */
    static boolean isInstalled(String family)
    {
        Set<String> names = new HashSet<String>();
        for (String installed : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT))
        {
            names.add(installed.toLowerCase(Locale.ROOT));
        }
        names.addAll(Arrays.asList("serif", "sansserif", "monospaced", "dialog", "dialoginput"));
        return names.contains(family.toLowerCase(Locale.ROOT));
    }
}
