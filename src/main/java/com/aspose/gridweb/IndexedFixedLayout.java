package com.aspose.gridweb;

/**
 * Row heights held in an array indexed by row; rows past its end have the default size.
 */
public class IndexedFixedLayout extends FixedLayout {
    private final int[] sizes;

    public IndexedFixedLayout(int defaultSize, int[] sizes) {
        super(defaultSize);
        this.sizes = sizes;
    }

    @Override
    int sizeAt(int row) {
        return row >= 0 && row < sizes.length ? sizes[row] : size;
    }
}
