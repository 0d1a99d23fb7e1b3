package com.aspose.gridweb;

/**
 * An area of the lookup index whose cells all hold one value.
 */
public class p6x extends n15 {
    public p6x(LookupValue value, int rows, int cols) {
        this(value, 15, rows, cols);
    }

    public p6x(LookupValue value, int type, int rows, int cols) {
        super(value, type, rows, cols);
    }
}
