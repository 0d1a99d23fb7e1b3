package com.aspose.gridweb;

/**
 * A piece of a cell's text in one font, with the width measured for it in pixels; the HTML export measures it in
 * its style (the run's font).
 */
public class LineText {
    public String text;
    public FontInfo font;
    public FontInfo style;
    public int width;
}
