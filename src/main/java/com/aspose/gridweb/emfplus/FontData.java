package com.aspose.gridweb.emfplus;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.HashMap;
import java.util.Map;

/**
 * An installed font as the EMF+ reader and the text layouts need it: the widths of texts in it and the map from
 * its glyph indices back to characters.
 */
public class FontData {
    private final Font font;
    private Map<Short, Glyph> glyphMap;

    /** The font of the family with the style bits 1 bold, 2 italic. */
    public FontData(String family, int style) {
        this.font = new Font(family, ((style & 1) != 0 ? Font.BOLD : 0) | ((style & 2) != 0 ? Font.ITALIC : 0), 1);
    }

    /** The advance width in points of the text in this font at the size in points. */
    public float measure(String text, float size) {
        if (text == null || text.isEmpty()) {
            return 0.0F;
        }
        return new java.awt.font.TextLayout(text, this.font.deriveFont(size), new FontRenderContext(null, true, true)).getAdvance();
    }

    /** The glyph index of each character of the Basic Multilingual Plane the font has, to that character. */
    public Map<Short, Glyph> getGlyphMap() {
        if (this.glyphMap == null) {
            StringBuilder chars = new StringBuilder();
            for (int c = 0x20; c <= 0xFFFF; c++) {
                if ((c < 0xD800 || c > 0xDFFF) && this.font.canDisplay(c)) {
                    chars.append((char) c);
                }
            }
            GlyphVector glyphs = this.font.createGlyphVector(new FontRenderContext(null, false, false), chars.toString());
            int[] codes = glyphs.getGlyphCodes(0, glyphs.getNumGlyphs(), null);
            Map<Short, Glyph> map = new HashMap<>();
            for (int i = 0; i < codes.length && i < chars.length(); i++) {
                map.putIfAbsent((short) codes[i], new Glyph(chars.charAt(i)));
            }
            this.glyphMap = map;
        }
        return this.glyphMap;
    }

    /** A glyph of the font and the character it draws. */
    public static final class Glyph {
        private final int charCode;

        Glyph(int charCode) {
            this.charCode = charCode;
        }

        public int getCharCode() {
            return this.charCode;
        }
    }
}
