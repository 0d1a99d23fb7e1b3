package com.aspose.gridweb;

/**
 * The layout options of a shape's text block: its right and bottom insets, alignment (StringAlignment values)
 * and whether lines are justified or distributed.
 */
public class TextBlockOptions {
    private int textInsetRight;
    private int textInsetBottom;
    private int horizontalAlignment;
    private int verticalAlignment;
    private boolean justified;
    private boolean distributed;

    public void setTextInsetRight(int value) {
        this.textInsetRight = value;
    }

    public void setTextInsetBottom(int value) {
        this.textInsetBottom = value;
    }

    public void setHorizontalAlignment(int value) {
        this.horizontalAlignment = value;
    }

    public void setVerticalAlignment(int value) {
        this.verticalAlignment = value;
    }

    public void setJustified(boolean value) {
        this.justified = value;
    }

    public void setDistributed(boolean value) {
        this.distributed = value;
    }

    /** The alignment of lines: 0 near, 1 centre, 2 far. */
    public int getHorizontalAlignment() {
        return this.horizontalAlignment;
    }

    /** The alignment of the block: 0 top, 1 centre, 2 bottom. */
    public int getVerticalAlignment() {
        return this.verticalAlignment;
    }

    public boolean isJustified() {
        return this.justified;
    }

    public boolean isDistributed() {
        return this.distributed;
    }
}
