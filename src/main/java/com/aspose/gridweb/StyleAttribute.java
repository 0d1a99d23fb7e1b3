package com.aspose.gridweb;

/**
 * A font size a chart text style gives its text (when set), with the renderer or style it belongs to.
 */
public class StyleAttribute {
    public Object owner;
    private double size;
    private boolean sizeSet;

    public StyleAttribute(Object owner, double size, boolean sizeSet) {
        this.owner = owner;
        this.size = size;
        this.sizeSet = sizeSet;
    }

    public void copyFrom(StyleAttribute source) {
        this.owner = source.owner;
        this.size = source.size;
        this.sizeSet = source.sizeSet;
    }

    boolean isSizeSet() {
        return this.sizeSet;
    }

    double getSize() {
        return this.size;
    }
}
