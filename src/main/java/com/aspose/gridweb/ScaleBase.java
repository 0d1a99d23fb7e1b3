package com.aspose.gridweb;

/**
 * Scales a row height in twips to pixels by a factor (pixels per twip).
 */
public abstract class ScaleBase {
    protected double factor;

    protected ScaleBase(double factor) {
        this.factor = factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    /** The size in pixels of a height in the layout's base unit. */
    public abstract int scale(int size);

    /** The size in points of a height in the layout's base unit. */
    double toPoints(int size) {
        return size / 20.0;
    }
}
