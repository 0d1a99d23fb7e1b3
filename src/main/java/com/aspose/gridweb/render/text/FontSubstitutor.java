package com.aspose.gridweb.render.text;

/**
 * Chooses a font for text its own font cannot draw: the first of the fallback families that is installed
 * and has every character of the text.
 */
public class FontSubstitutor {
    private static final String[] FALLBACKS = {"Arial Unicode MS", "Segoe UI Symbol", "Noto Sans", "Noto Sans CJK SC", "DejaVu Sans", "Arial"};

    private final FontManager manager;

    public FontSubstitutor(FontManager manager) {
        this.manager = manager;
    }

    /** The name of the substitute, or null when no fallback family can draw the text. */
    public String findSubstitute(String fontName, int style, boolean directWrite, String text) {
        for (String family : FALLBACKS) {
            if (!family.equalsIgnoreCase(fontName) && this.manager.canRender(family, style, text, directWrite)) {
                return family;
            }
        }
        return null;
    }
}
