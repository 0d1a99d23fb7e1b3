package com.aspose.gridweb;

import java.util.HashMap;

/**
 * An SVG font: its family, units per em and the path data of its glyphs by character and by glyph id.
 */
public class FontDefinition {
    private String fontFamily;
    private String unitsPerEm;
    private final HashMap<String, String> glyphsByUnicode = new HashMap<>();
    private final HashMap<String, String> glyphsById = new HashMap<>();

    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getUnitsPerEm() {
        return this.unitsPerEm;
    }

    public void setUnitsPerEm(String unitsPerEm) {
        this.unitsPerEm = unitsPerEm;
    }

    public HashMap<String, String> getGlyphsByUnicode() {
        return this.glyphsByUnicode;
    }

    public HashMap<String, String> getGlyphsById() {
        return this.glyphsById;
    }
}
