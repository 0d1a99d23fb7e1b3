package com.aspose.gridweb;

/**
 * A run of a text body as it is read: its text, its run format (or the font of a VML font element) and the tag
 * it was read with (the type of a field run, such as CELLRANGE or VALUE).
 */
public class TextRunData {
    public String text;
    public TextFormat format;
    public TextFormat font;
    public String tag;
}
