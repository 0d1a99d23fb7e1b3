package com.aspose.gridweb;

/**
 * The path of a glyph.
 */
public class GlyphPath {
}
