package com.aspose.gridweb;

/**
 * The effects of a text run's font (underline, strike, superscript or subscript with the baseline offset in percent
 * of the font size, positive raising the text, capitals) and its East Asian typeface.
 */
public class FontEffects extends TextFontStyleInfo {
    /** The typeface for East Asian text, or null. */
    String eastAsianFont;

    public void a(String value) {
        eastAsianFont = value;
    }

    /** The baseline offset: 30 for superscript, -25 for subscript unless set otherwise. */
    public int getOffset() {
        return offset != 0 ? (int) offset : superscript ? 30 : subscript ? -25 : 0;
    }
}
