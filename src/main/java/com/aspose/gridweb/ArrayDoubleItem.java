package com.aspose.gridweb;

/**
 * A number value of a formula or an array constant.
 */
public class ArrayDoubleItem extends ArrayItem {
    private final double value;

    public ArrayDoubleItem(double value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 1;
    }

    public double getValue() {
        return this.value;
    }
}
