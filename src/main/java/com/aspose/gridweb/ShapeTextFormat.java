package com.aspose.gridweb;

/**
 * The format of a shape's text drawn as outlines: the character format with the fill, the outline and the effect
 * the glyphs are drawn with, and the element the text belongs to.
 */
public class ShapeTextFormat extends TextFormat {
    private LayoutElement element;
    private FillStyle fillStyle;
    private ArrowDecoration lineStyle;
    /** The effect of the text (type 2 an outer shadow); none unless set. */
    private Effect effect;

    /** The format of the text of an element with the text's font; no fill and no outline of its own yet. */
    public static ShapeTextFormat create(TextSpec body, SpreadsheetDocument document, LayoutElement element) {
        ShapeTextFormat format = new ShapeTextFormat();
        format.element = element;
        // With no body or no font, the name, size and bold keep what TextFormat starts with.
        FontInfo font = body == null ? null : body.getFont();
        if (font != null) {
            format.setFontName(font.getName());
            format.setFontSize(font.getSize());
            format.setBold(font.isBold());
        }
        // Fill and outline are empty styles rather than null, so the getters give a style to test
        // right after create.
        format.fillStyle = new FillStyle(element);
        format.fillStyle.setEmpty(true);
        format.lineStyle = new ArrowDecoration(element);
        format.lineStyle.setEmpty(true);
        return format;
    }

    public LayoutElement getElement() {
        return element;
    }

    public FillStyle getFillStyle() {
        return fillStyle;
    }

    /**
     * This is the same field as getFillStyle, so a set through either shows in both.
     */
    public FillStyle getFill() {
        return fillStyle;
    }

    public void setFillStyle(FillStyle value) {
        fillStyle = value;
    }

    public ArrowDecoration getLineStyle() {
        return lineStyle;
    }

    /**
     * This is the same field as getLineStyle.
     */
    public ArrowDecoration getArrowDecoration() {
        return lineStyle;
    }

    public void setLineStyle(ArrowDecoration value) {
        lineStyle = value;
    }

    public Effect getEffect() {
        return effect;
    }
}
