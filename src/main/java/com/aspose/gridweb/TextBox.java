package com.aspose.gridweb;

/**
 * A text box of an embedded chart or drawing: the text target with its text (or the formula whose value it shows), whether it
 * still has the default text, its font size and indent.
 */
public class TextBox extends TextBodyTarget {
    private final EmbeddedContent content;
    public SharedFormula formula;
    /**
     * Stays true until setDefaultText(false) is called.
     */
    private boolean defaultText = true;
    private String boxText;
    private int fontSize;
    private int indentWidth;

    public TextBox(EmbeddedContent content) {
        this.content = content;
    }

    /** The chart or drawing the box belongs to. */
    public EmbeddedContent getContent() {
        return this.content;
    }

    public void setDefaultText(boolean defaultText) {
        this.defaultText = defaultText;
    }

    public void setBoxText(String text) {
        this.boxText = text;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setIndentWidth(int indentWidth) {
        this.indentWidth = indentWidth;
    }

    /** The font, made the default font when none was set. */
    public FontInfo getFont() {
        if (this.getFontIfSet() == null) {
            // The first call stores a default font with no workbook. Later calls return that same
            // object, so edits to it stick.
            this.setFont(new FontInfo(null, null, true));
        }
        return this.getFontIfSet();
    }
}
