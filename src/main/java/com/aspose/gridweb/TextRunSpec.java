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
    /** The list format of the run's paragraph, or null. */
    public ListSpec listSpec;
    /** The run's effects (highlight, outline, shadow), or null. */
    public FontRequest highlight;
    public FontRequest outline;
    public FontRequest shadow;
    /** The hyperlink of the run, or null. */
    public LinkData hyperlink;

    public TextRunSpec(int start, int length, FontTable book) {
        super(start, length, book);
    }

    /** A run of the text of the owner (a chart text element, not kept). */
    public TextRunSpec(int start, int length, FontTable book, Object owner) {
        super(start, length, book, owner);
    }

    /** A copy of a run over other characters: the same font, format, list, effects and link. */
    public TextRunSpec(TextRunSpec source, int start, int length) {
        super(start, length, null);
        this.font = source.font;
        this.kind = source.kind;
        this.alignment = source.alignment;
        this.characterSpacing = source.characterSpacing;
        this.kerning = source.kerning;
        this.listSpec = source.listSpec;
        this.highlight = source.highlight;
        this.outline = source.outline;
        this.shadow = source.shadow;
        this.hyperlink = source.hyperlink;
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

    /** The run's own font, or null when it takes the text's font. */
    public FontInfo getFontOverride() {
        return this.font;
    }

    public ListSpec getListSpec() {
        return this.listSpec;
    }

    /** What the run's value is formatted from (ShapeTextFormat.create): a text in the run's font. */
    public TextSpec getNumberFormat() {
        return new TextSpec(this.getFont());
    }

    public FontRequest getHighlight() {
        return this.highlight;
    }

    public FontRequest getOutline() {
        return this.outline;
    }

    public FontRequest getShadow() {
        return this.shadow;
    }

    public LinkData getHyperlink() {
        return this.hyperlink;
    }

    /** The first character (the chart code's name). */
    public int i() {
        return this.getStart();
    }

    /** The length (the chart code's name). */
    public int j() {
        return this.getLength();
    }

    /** The font (the chart code's name). */
    public FontInfo k() {
        return this.getFont();
    }
}
