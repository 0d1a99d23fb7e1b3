package com.aspose.gridweb;

/**
 * A run of a rich text by position: its first character, length and font.
 */
public class TextPosition extends FontRun {
    public int start;
    public int length;
    public FontInfo font;
    private final FontTable book;

    /** A run of the text of a workbook's cell, shape or text box. */
    public TextPosition(int start, int length, FontTable book) {
        this.start = start;
        this.length = length;
        this.book = book;
    }

    /** A run of the text of the owner (a shape, text box or cell, not kept). */
    public TextPosition(int start, int length, FontTable book, Object owner) {
        this(start, length, book);
    }

    public int getStart() {
        return this.start;
    }

    public int getLength() {
        return this.length;
    }

    /** The run's font; a default font of the workbook the first time when none was set. */
    public FontInfo getFont() {
        if (this.font == null) {
            this.font = new FontInfo(this.book, null, false);
        }
        return this.font;
    }

    public void setFont(FontInfo font) {
        this.font = font;
    }
}
