package com.aspose.gridweb;

/**
 * A text value of a formula or an array constant.
 */
public class ArrayStringItem extends ArrayItem {
    private final String value;

    public ArrayStringItem(String value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 2;
    }

    public String getValue() {
        return value;
    }
}
