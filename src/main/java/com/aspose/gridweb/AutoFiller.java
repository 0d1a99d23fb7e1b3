package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The sort state of a document's auto filter as its writer saves it: the range, whether it sorts columns
 * (left to right) and the sort items.
 */
public class AutoFiller {
    /**
     * Items start empty and have no setter, so callers fill the returned list; range and
     * columnFilter keep their defaults here.
     */
    private final ArrayList<FilterItem> items = new ArrayList<>();
    private CellArea range = CellArea.EMPTY;
    private boolean columnFilter;

    /** The sort state of a document; it starts empty. */
    public AutoFiller(SpreadsheetDocument document) {
    }

    public ArrayList<FilterItem> getItems() {
        return items;
    }

    public CellArea getRange() {
        return range;
    }

    public boolean isColumnFilter() {
        return columnFilter;
    }
}
