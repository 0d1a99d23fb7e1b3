package com.aspose.gridweb;

/**
 * The outline of a glyph as SVG path data.
 */
public class GlyphPath {
    private final String path;

    public GlyphPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
