package com.aspose.gridweb;

/**
 * The text margins a node renderer sets on a layout element (pixels).
 */
public class Effect2 extends Effect {

    public void setLeft(float value) {
        setLeftMargin(value);
    }

    public void setTop(float value) {
        setTopMargin(value);
    }

    public void setRight(float value) {
        setRightMargin(value);
    }

    public void setBottom(float value) {
        setBottomMargin(value);
    }
}
