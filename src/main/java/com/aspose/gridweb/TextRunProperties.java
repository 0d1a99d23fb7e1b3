package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * A run of a chart title's rich text as ChartLayoutBuilder sets it: its first character and length, font with
 * its colour and effects, and its run properties.
 */
public class TextRunProperties {
    final int start;
    int length;
    TextFont font;
    Color color = Color.getEmpty();
    LinkedNumberFormat properties;
    private final FontEffects effects = new FontEffects();

    public TextRunProperties(int start) {
        this.start = start;
    }

    /** Sets the number of characters. */
    public void a(int value) {
        length = value;
    }

    public void a(TextFont value) {
        font = value;
    }

    public void a(Color value) {
        color = value;
    }

    public void a(LinkedNumberFormat value) {
        properties = value;
    }

    public FontEffects f() {
        return effects;
    }
}
