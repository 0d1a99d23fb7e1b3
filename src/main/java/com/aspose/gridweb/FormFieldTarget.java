package com.aspose.gridweb;

/**
 * The form field or text run a node draws: its name and text, font name, size, weight, style and decoration, and
 * the field's state (enabled, check state, text format).
 */
public class FormFieldTarget {
    private String name = "";
    private String text = "";
    private String fontName;
    private float size = 10f;
    private boolean bold;
    private boolean italic;
    private int decoration;
    private boolean enabled = true;
    private int checkState;
    private int textFormat;

    public void setName(String value) {
        name = value;
        text = value;
    }

    public String getText() {
        return text;
    }

    public void setFontName(String value) {
        fontName = value;
    }

    public float getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
    }

    public void setBold(boolean value) {
        bold = value;
    }

    public void setItalic(boolean value) {
        italic = value;
    }

    /** The weight as FontStyle applies it: 1 bold, 0 regular. */
    public int getWeight() {
        return bold ? 1 : 0;
    }

    /** The style as FontStyle applies it: 2 italic, 0 upright. */
    public int getStyle() {
        return italic ? 2 : 0;
    }

    public int getDecoration() {
        return decoration;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void setCheckState(int value) {
        checkState = value;
    }

    public void setTextFormat(int value) {
        textFormat = value;
    }
}
