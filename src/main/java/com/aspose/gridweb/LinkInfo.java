/*
 * Plain mutable holder: each inset is read and set through its own accessor, with no range checks,
 * so any value, negative included, is stored as given.
 */
package com.aspose.gridweb;

/**
 * The insets of a node's text (pixels): left, top, right and bottom.
 */
public class LinkInfo {
    /**
     * Each inset starts at zero until set.
     */
    private double left;
    private double top;
    private double right;
    private double bottom;

    public double getLeft() {
        return left;
    }

    public void setLeft(double value) {
        left = value;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double value) {
        top = value;
    }

    public double getRight() {
        return right;
    }

    public void setRight(double value) {
        right = value;
    }

    public double getBottom() {
        return bottom;
    }

    public void setBottom(double value) {
        bottom = value;
    }
}
