package com.aspose.gridweb;

/**
 * A run of a shape's rich text: its position and font (as TextPosition), kind (2 a field), alignment and the
 * character spacing and kerning in points.
 */
public class TextRunSpec extends TextPosition {
    private int kind;
    private int alignment;
    private float characterSpacing;
    private float kerning;

    public TextRunSpec(int start, int length, FontTable book) {
        super(start, length, book);
    }

    public FontInfo getFontInfo() {
        return this.getFont();
    }

    public int getKind() {
        return this.kind;
    }

    public int getAlignment() {
        return this.alignment;
    }

    /** The character spacing of the run (the flag asks for an inherited value; a run keeps its own). */
    public float getSpacing(boolean inherited) {
        return this.characterSpacing;
    }

    public float getCharacterSpacing() {
        return this.characterSpacing;
    }

    public float getKerning() {
        return this.kerning;
    }
}
