package com.aspose.gridweb;

/**
 * The effects of the font of a chart text run beyond the drawing font: underline, double strike, superscript or
 * subscript with the baseline offset in percent of the font size, capitals and equal character heights.
 */
public class TextFontStyleInfo {
    int underline;
    boolean doubleStrike;
    boolean superscript;
    boolean subscript;
    double offset;
    boolean smallCaps;
    boolean allCaps;
    boolean normalizeHeights;

    public boolean isSuperscript() {
        return superscript;
    }

    public boolean isSubscript() {
        return subscript;
    }

    /** Sets the underline: 0 none, 1 single, ... */
    public void a(int value) {
        underline = value;
    }

    public void b(boolean value) {
        doubleStrike = value;
    }

    public void c(boolean value) {
        superscript = value;
    }

    public void d(boolean value) {
        subscript = value;
    }

    /** Sets the baseline offset in percent of the font size. */
    public void a(double value) {
        offset = value;
    }

    public void e(boolean value) {
        smallCaps = value;
    }

    public void f(boolean value) {
        allCaps = value;
    }

    public void g(boolean value) {
        normalizeHeights = value;
    }
}
