package com.aspose.gridweb;

/**
 * A boolean value of a formula or an array constant.
 */
public class ArrayBoolItem extends ArrayItem {
    private final boolean value;

    public ArrayBoolItem(boolean value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 3;
    }

    public boolean getValue() {
        return this.value;
    }

    public boolean isTrue() {
        return this.value;
    }
}
