package com.aspose.gridweb;

/**
 * The cell capacity new rows of the paged cell table start with.
 */
public class SizeIndex {
    private int cells;

    public void init(int cells) {
        this.cells = cells;
    }
}
