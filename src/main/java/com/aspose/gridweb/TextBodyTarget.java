package com.aspose.gridweb;

/**
 * A chart text target (a title, label or record) as a text body formats it: its rotation in degrees (the body's
 * rot; noOffset when it is the "not set" marker), font, paragraph flags, alignment, shrinking, link and tooltip.
 */
public class TextBodyTarget {
    private int offset;
    /**
     * setOffset leaves this flag alone, so callers set it themselves.
     */
    public boolean noOffset;
    private FontInfo font;
    private boolean keepLines;
    private boolean keepNext;
    private int alignment;
    public boolean shrinkToFit;
    public String linkName;
    public String tooltip;
    public boolean locked;

    /** Sets the rotation of the text in degrees. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setFont(FontInfo font) {
        this.font = font;
    }

    /** The font, or null when none was set. */
    public FontInfo getFontIfSet() {
        // No default font is made here; see the getFont of subclasses.
        return this.font;
    }

    public void setKeepLines(boolean keepLines) {
        this.keepLines = keepLines;
    }

    public void setKeepNext(boolean keepNext) {
        this.keepNext = keepNext;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
