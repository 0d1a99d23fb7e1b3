package com.aspose.gridweb;

/**
 * The fill of a render context: none, a plain colour or a brush (gradient, texture or pattern).
 */
public class ElementFill {
    private final RenderContext owner;
    private boolean empty;
    /**
     * The colour is white until it is set.
     */
    private Color color = Color.getWhite();
    private BrushSpec brush;

    public ElementFill(RenderContext owner) {
        this.owner = owner;
    }

    /** Whether the element is not filled. */
    public boolean isNone() {
        return empty;
    }

    public void setEmpty(boolean value) {
        empty = value;
    }

    /** Whether the fill is a brush rather than a plain colour. */
    public boolean hasBrush() {
        return brush != null;
    }

    public BrushSpec getBrushOrNull() {
        return brush;
    }

    public BrushSpec getBrush() {
        // The first call creates and keeps an empty brush, so hasBrush is true from then on. Use
        // getBrushOrNull to look without that side effect.
        if (brush == null) {
            brush = new BrushSpec();
        }
        return brush;
    }

    public void setBrush(BrushSpec brush) {
        this.brush = brush;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** Makes the fill the plain colour. */
    public void setFillColor(Color color) {
        // Unlike setColor, this also drops any brush and clears the empty flag.
        this.color = color;
        brush = null;
        empty = false;
    }

    /** The colour the element is filled with (empty when it is not filled). */
    public Color getValue() {
        // The brush is ignored here, so only the plain colour or empty is returned.
        return empty ? Color.getEmpty() : color;
    }
}
