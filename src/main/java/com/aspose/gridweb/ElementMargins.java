package com.aspose.gridweb;

/**
 * The outline of a render context (see ArrowDecoration: colour, width, dash, compound type and arrows) with the
 * left and top margins of its text.
 */
public class ElementMargins extends ArrowDecoration {
    private float left;
    private float top;

    public ElementMargins(RenderContext owner) {
    }

    /** 0 a patterned line (its dash style applies), otherwise a plain one. */
    public int getLineType() {
        return getKind();
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }
}
