package com.aspose.gridweb;

/**
 * A source of glyphs for SVG text.
 */
public class GlyphSource {
}
