package com.aspose.gridweb.render.text;

import java.awt.Font;

/**
 * A font of the text engine: family name, size in points and style bits (1 bold, 2 italic, 4 underline, 8 strikeout).
 */
public final class TextFont {
    private final String name;
    private final float size;
    private final int style;

    private TextFont(String name, float size, int style) {
        this.name = name;
        this.size = size;
        this.style = style;
    }

    public static TextFont create(String name, float size, int style) {
        return new TextFont(name, size, style);
    }

    public String getName() {
        return this.name;
    }

    public float getSize() {
        return this.size;
    }

    public int getStyle() {
        return this.style;
    }

    /** The JDK font at the size in points. */
    public Font toAwtFont(float size) {
        return FontFace.awtFont(this.name, this.style, size);
    }
}
