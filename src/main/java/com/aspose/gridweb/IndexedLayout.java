package com.aspose.gridweb;

import java.util.Arrays;

/**
 * Row heights of the rows listed (sorted row indexes and their sizes); other rows have the default size.
 */
public class IndexedLayout extends FixedLayout {
    private final int[] rows;
    private final int[] sizes;

    public IndexedLayout(int defaultSize, int[] rows, int[] sizes) {
        super(defaultSize);
        this.rows = rows;
        this.sizes = sizes;
    }

    @Override
    int sizeAt(int row) {
        int i = Arrays.binarySearch(rows, row);
        return i < 0 ? size : sizes[i];
    }
}
