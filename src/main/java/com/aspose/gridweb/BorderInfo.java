package com.aspose.gridweb;

/**
 * A cell format a sheet works out for a cell with the borders of its neighbours, the text format of a drawing
 * node (the font of the format, and the paragraph: alignment, indents, spacing, tabs, margins, paddings, direction
 * and wrapping, with the font effects, spacing and scale), or the record of an ActiveX control (shape id, target
 * and name).
 */
public class BorderInfo extends XfStyle {
    public int shapeId;
    public String target;
    public String name;
    private int alignment;
    private float lineSpacing;
    private float spaceBefore;
    private float spaceAfter;
    private float firstLineIndent;
    private float hangingIndent;
    private float tabSize;
    private float tabOffset;
    private boolean rightToLeft;
    /**
     * Text wraps unless told otherwise.
     */
    private boolean wordWrap = true;
    /** The margins, then the paddings: left, right, top, bottom. */
    private final float[] insets = new float[8];
    private boolean doubleStrikeout;
    private boolean shadow;
    private boolean outline;
    private boolean emboss;
    private boolean engrave;
    private boolean smallCaps;
    private boolean allCaps;
    private float spacing;
    /**
     * 100 is the unscaled default.
     */
    private float scale = 100;

    public BorderInfo() {
        super(null);
    }

    public BorderInfo(FontTable book) {
        super(book);
    }

    /** Makes a control record; a control has no cell format of its own (the flag is the record's). */
    public BorderInfo(boolean linked) {
        // The flag is not kept on this object.
        super(null);
    }

    public FontTable getWorkbook() {
        return this.owner;
    }

    /** Takes over the workbook's cell format at an index. */
    public void load(FontTable book, int index) {
        // The owner is set before the copy. The index must lie within the book's styles.
        this.owner = book;
        copyFrom(book.getStyles().get(index));
    }

    public void copy(BorderInfo source) {
        copyFrom(source);
    }

    public void setAlignment(int value) {
        this.alignment = value;
    }

    public void setLineSpacing(float value) {
        this.lineSpacing = value;
    }

    public void setSpaceBefore(float value) {
        this.spaceBefore = value;
    }

    public void setSpaceAfter(float value) {
        this.spaceAfter = value;
    }

    public void setFirstLineIndent(float value) {
        this.firstLineIndent = value;
    }

    public void setHangingIndent(float value) {
        this.hangingIndent = value;
    }

    public void setTabSize(float value) {
        this.tabSize = value;
    }

    public void setTabOffset(float value) {
        this.tabOffset = value;
    }

    public void setRightToLeft(boolean value) {
        this.rightToLeft = value;
    }

    public void setWordWrap(boolean value) {
        this.wordWrap = value;
    }

    boolean isRightToLeft() {
        return this.rightToLeft;
    }

    boolean isWordWrap() {
        return this.wordWrap;
    }

    public void setFontName(String value) {
        // Font settings go to the format's font. Effects with no font counterpart, such as double
        // strikeout or shadow, stay on this object only.
        getFont().setName(value);
    }

    public void setFontSize(float value) {
        getFont().setSize(value);
    }

    public void setUnderlineType(int value) {
        getFont().setUnderline(value);
    }

    public void setBold(boolean value) {
        getFont().setBold(value);
    }

    public void setItalic(boolean value) {
        getFont().setItalic(value);
    }

    public void setStrikeout(boolean value) {
        getFont().setStrikeout(value);
    }

    public void setDoubleStrikeout(boolean value) {
        this.doubleStrikeout = value;
    }

    public void setSuperscript(boolean value) {
        getFont().setSuperscript(value);
    }

    public void setSubscript(boolean value) {
        getFont().setSubscript(value);
    }

    /** Sets the font colour. */
    public void setColor(Color value) {
        ColorValue color = new ColorValue(false);
        // Only the RGB bits are kept, so the alpha byte is dropped: 0x80FF0000 is stored as
        // 0xFF0000.
        color.setColor(2, value.toArgb() & 0xFFFFFF);
        getFont().setColor(color);
    }

    public void setShadow(boolean value) {
        this.shadow = value;
    }

    public void setOutline(boolean value) {
        this.outline = value;
    }

    public void setEmboss(boolean value) {
        this.emboss = value;
    }

    public void setEngrave(boolean value) {
        this.engrave = value;
    }

    public void setSmallCaps(boolean value) {
        this.smallCaps = value;
    }

    public void setAllCaps(boolean value) {
        this.allCaps = value;
    }


    public void setSpacing(float value) {
        this.spacing = value;
    }

    public void setScale(float value) {
        this.scale = value;
    }

    public void setMarginLeft(float value) {
        // Indexes 0-3 hold the margins and 4-7 the paddings, each in the order left, right, top,
        // bottom.
        this.insets[0] = value;
    }

    public void setMarginRight(float value) {
        this.insets[1] = value;
    }

    public void setMarginTop(float value) {
        this.insets[2] = value;
    }

    public void setMarginBottom(float value) {
        this.insets[3] = value;
    }

    public void setPaddingLeft(float value) {
        this.insets[4] = value;
    }

    public void setPaddingRight(float value) {
        this.insets[5] = value;
    }

    public void setPaddingTop(float value) {
        this.insets[6] = value;
    }

    public void setPaddingBottom(float value) {
        this.insets[7] = value;
    }
}
