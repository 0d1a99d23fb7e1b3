package com.aspose.gridweb;

/**
 * An area of the lookup index whose cells all hold one value.
 */
public class UniformArea extends LookupArea {
    public UniformArea(LookupValue value, int rows, int cols) {
        this(value, 15, rows, cols);
    }

    public UniformArea(LookupValue value, int type, int rows, int cols) {
        super(value, type, rows, cols);
    }
}
