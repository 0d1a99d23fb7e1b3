package com.aspose.gridweb;

/**
 * The title text of an embedded chart or drawing: its value, whether it can be edited (it is not linked to a
 * formula), and the outer and frame bounds it was laid out in (left, top, right, bottom).
 */
public class TextElement extends TextFrameBase {
    private String value;
    private int left;
    private int top;
    private int sizeWidth;
    private int sizeHeight;
    private final int[] bounds = new int[4];
    private final int[] frameBounds = new int[4];

    public TextElement(GroupRenderer renderer) {
        super(renderer);
    }

    /** Sets the font to the chart's default text format (or Excel's 10 point chart text when it has none). */
    public static void applyDefaults(EmbeddedContent content, FontInfo font, boolean imported) {
        // Each link in the chain is null-checked, so a missing content, defaults or format falls
        // through.
        if (content != null && content.defaults != null && content.defaults.textFormat != null) {
            content.defaults.textFormat.applyTo(font);
        } else if (imported) {
            // Only imported text without a default format gets size 10; otherwise the font is left
            // as it is.
            font.setSize(10.0);
        }
    }

    /** Whether the title text is its own (not the value of a linked formula). */
    public boolean isEditable() {
        // This reads the formula field inherited from TextFrameBase.
        return this.formula == null;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        // The values are stored as right and bottom edges, not as width and height.
        this.bounds[0] = left;
        this.bounds[1] = top;
        this.bounds[2] = right;
        this.bounds[3] = bottom;
    }

    public void setFrameBounds(int left, int top, int right, int bottom) {
        this.frameBounds[0] = left;
        this.frameBounds[1] = top;
        this.frameBounds[2] = right;
        this.frameBounds[3] = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setSizeWidth(int width) {
        this.sizeWidth = width;
    }

    public void setSizeHeight(int height) {
        this.sizeHeight = height;
    }

    /** The formatted runs of the text (null for plain text); replacing the text clears them. */
    public java.util.ArrayList getList() {
        // This is the same list as getRuns, not a copy.
        return getRuns();
    }
}
