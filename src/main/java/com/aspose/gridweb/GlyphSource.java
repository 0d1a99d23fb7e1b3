package com.aspose.gridweb;

import java.util.HashMap;

/**
 * A table of glyph outlines by character (a one-character string to its GlyphPath), filled by the font tables.
 */
public class GlyphSource {
    protected final HashMap<String, GlyphPath> glyphs = new HashMap<>();

    public HashMap<String, GlyphPath> getGlyphs() {
        return this.glyphs;
    }
}
