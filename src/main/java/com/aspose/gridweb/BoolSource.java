package com.aspose.gridweb;

/**
 * The text effects of a run (style, case, escapement, strike, underline) that layout copies; its value is whether
 * the text is underlined.
 */
public class BoolSource {
    int style;
    boolean underline;
    boolean superscript;
    boolean subscript;
    int escapement;
    boolean lowercase;
    boolean uppercase;
    boolean strikethrough;

    /** Whether the text is underlined. */
    boolean getValue() {
        return underline;
    }

    void setStyle(int value) {
        style = value;
    }

    void setUnderline(boolean value) {
        underline = value;
    }

    void setSuperscript(boolean value) {
        superscript = value;
    }

    void setSubscript(boolean value) {
        subscript = value;
    }

    void setEscapement(int value) {
        escapement = value;
    }

    void setLowercase(boolean value) {
        lowercase = value;
    }

    void setUppercase(boolean value) {
        uppercase = value;
    }

    void setStrikethrough(boolean value) {
        strikethrough = value;
    }
}
