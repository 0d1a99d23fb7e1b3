package com.aspose.gridweb;

/**
 * The effects of a text run's font: superscript or subscript, and the baseline offset in percent of the font size
 * (positive raises the text).
 */
public class FontEffects {
    private boolean superscript;
    private boolean subscript;
    private int offset;

    public boolean isSuperscript() {
        return superscript;
    }

    public boolean isSubscript() {
        return subscript;
    }

    /** The baseline offset: 30 for superscript, -25 for subscript unless set otherwise. */
    public int getOffset() {
        return offset != 0 ? offset : superscript ? 30 : subscript ? -25 : 0;
    }
}
