package com.aspose.gridweb;

/**
 * The border line of a chart or text element: visible or not, mode (0 automatic, 1 none, 2 custom), the name of
 * its line style and its width in points (set or automatic).
 */
public class BorderStyle {
    private boolean visible = true;
    private int mode;
    private String name;
    private double size = 0.75;
    private boolean sizeSet;

    public BorderStyle() {
    }

    public boolean isVisible() {
        return this.visible && this.mode != 1;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public void setName(String value) {
        this.name = value;
        this.mode = 2;
    }

    /** Tells whether the width was set. */
    public boolean isSet() {
        return this.sizeSet;
    }

    public void setSize(double value) {
        this.size = value;
        this.sizeSet = true;
    }
}
