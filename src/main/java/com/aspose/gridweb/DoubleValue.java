package com.aspose.gridweb;

/**
 * A double value that a chart format holds and its layout may change in place (line weights, scales, sizes).
 */
public class DoubleValue {
    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public DoubleValue(double value) {
        this.value = value;
    }
}
