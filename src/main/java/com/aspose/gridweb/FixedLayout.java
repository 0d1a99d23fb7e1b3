package com.aspose.gridweb;

/**
 * Row heights that are all the same size.
 */
public class FixedLayout {
    final int size;

    public FixedLayout(int size) {
        this.size = size;
    }

    /** The height of the row in the layout's unit. */
    int sizeAt(int row) {
        return size;
    }
}
