package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * A run of a chart label's text: the text (which may hold placeholders such as [CELLREF]), its font, colour and
 * line format, and its kind.
 */
public class FormulaPart {
    private String text;
    final TextFont font;
    final Color color;
    final TextFontStyleInfo lineFormat;
    final int kind;

    FormulaPart(String text, TextFont font, Color color, TextFontStyleInfo lineFormat, int kind) {
        this.text = text;
        this.font = font;
        this.color = color;
        this.lineFormat = lineFormat;
        this.kind = kind;
    }

    /** The text. */
    String c() {
        return text;
    }

    /** Sets the text. */
    void a(String value) {
        text = value;
    }

    /** The font. */
    TextFont d() {
        return font;
    }

    /** The colour. */
    Color e() {
        return color;
    }

    /** The line format. */
    TextFontStyleInfo f() {
        return lineFormat;
    }
}
