package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * A run of a shape's laid-out text: its text (a line feed ends a paragraph), font, colour and style, the paragraph
 * alignment (TextAlignmentType; 7 and 8 also mark inline objects), the run's number format and link, its bullet
 * and effects, and the character spacing and kerning in points.
 */
public class TextMeasure {
    /** The bullet of a paragraph's first run: the list format it shows and the font it is drawn in (null: the run's). */
    public static class Bullet {
        private ListSpec format;
        private TextFont font;

        public void init(ListSpec format, TextFont font) {
            this.format = format;
            this.font = font;
        }
    }

    private final String text;
    private TextFont font;
    private final Color color;
    private final LayoutUtil style;
    /**
     * Only codes 1, 7 and 8 are honoured per line by TextLayoutEngine; any other code falls back
     * to the shape's or the block's alignment.
     */
    private final int alignment;
    /** The number format the run's value is shown with, or null. */
    public ShapeTextFormat format;
    /** The format of the text block the run was made for (its sub layout), or null. */
    public ShapeTextFormat subLayout;
    public ShapeTextFormat cellFormat;
    public String hyperlink;
    public boolean isField;
    private String linkFormat;
    private boolean bullet;
    /**
     * getBullet returns this same object each time, so init changes the run's bullet in place.
     */
    private final Bullet bulletFormat = new Bullet();
    private float spacing;
    /**
     * The getters hand out these held instances, so callers change the requests in place. The
     * fields are never replaced.
     */
    private final FontRequest highlight = new FontRequest();
    private final FontRequest outline = new FontRequest();
    private final FontRequest shadow = new FontRequest();
    private float characterSpacing;
    private float kerning;
    /**
     * When set, TextLayoutEngine lays the run out as an equation and ignores its text.
     */
    private InlineObjectRun inlineObject;

    /**
     * kind is not kept.
     */
    public TextMeasure(String text, TextFont font, Color color, LayoutUtil style, int kind, int alignment) {
        // Null text is stored as "", so getText never returns null. hasContent and breakLines call
        // isEmpty and split on it directly.
        this.text = text == null ? "" : text;
        this.font = font;
        this.color = color;
        this.style = style;
        this.alignment = alignment;
    }

    public String getText() {
        return this.text;
    }

    public TextFont getFont() {
        return this.font;
    }

    public void setFont(TextFont font) {
        this.font = font;
    }

    public Color getColor() {
        return this.color;
    }

    public int getAlignment() {
        return this.alignment;
    }

    /** The number format code the value is linked with. */
    public void setLinkFormat(String linkFormat) {
        this.linkFormat = linkFormat;
    }

    /** Whether the run is the bullet of its paragraph. */
    public void setBullet(boolean bullet) {
        this.bullet = bullet;
    }

    public Bullet getBullet() {
        return this.bulletFormat;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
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

    public void setCharacterSpacing(float characterSpacing) {
        this.characterSpacing = characterSpacing;
    }

    public void setKerning(float kerning) {
        this.kerning = kerning;
    }

    public void setInlineObject(InlineObjectRun inlineObject) {
        this.inlineObject = inlineObject;
    }

    /** The inline object (an equation) the run stands for, or null. */
    public InlineObjectRun getInlineObject() {
        return this.inlineObject;
    }
}
