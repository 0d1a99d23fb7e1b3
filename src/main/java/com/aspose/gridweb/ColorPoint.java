package com.aspose.gridweb;

/**
 * A custom icon of an icon set: the icon set it comes from and the icon's index in it.
 */
public class ColorPoint {
    private int type;
    private int value;

    public void setType(int value) {
        this.type = value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    int getType() {
        return this.type;
    }

    int getValue() {
        return this.value;
    }
}
