package com.aspose.gridweb;

/**
 * A piece of a cell's text in one font, with the width measured for it in pixels.
 */
public class LineText {
    public String text;
    public FontInfo font;
    public int width;
}
