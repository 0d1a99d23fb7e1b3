package com.aspose.gridweb;

/**
 * The format of a paragraph of a shape's text: its alignment (Excel codes, 1 center) and the spacing between
 * its lines in points.
 */
public class ParagraphStyle {
    private int alignment = 7;
    private float spacing;

    public int getAlignment() {
        return this.alignment;
    }

    public int getHorizontalAlignment() {
        return this.alignment;
    }

    public float getSpacing() {
        return this.spacing;
    }
}
