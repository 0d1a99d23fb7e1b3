package com.aspose.gridweb;

/**
 * The glyphs of the standard fonts (Arial, Courier, Times).
 */
public class StandardFontTable extends GlyphSource {
}
