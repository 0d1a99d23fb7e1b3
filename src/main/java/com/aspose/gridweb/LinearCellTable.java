package com.aspose.gridweb;

/**
 * The cell table of the linear cell model: the paged list's storage in one run of pages, reported as not
 * paged so that its rows are made one at a time instead of in blocks.
 */
public class LinearCellTable extends PagedSortedList {
    public LinearCellTable(int capacity, int leafSize, ColumnList strings, BinaryValueStore values) {
        // The same leaf size is passed for both page sizes.
        super(capacity, 1048575, leafSize, leafSize, strings, values);
    }

    @Override
    public boolean isPaged() {
        return false;
    }
}
