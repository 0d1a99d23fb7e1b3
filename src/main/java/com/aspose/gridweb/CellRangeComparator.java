package com.aspose.gridweb;

import java.util.Comparator;

/**
 * Orders cell ranges top to bottom, then left to right (then by their bottom and right edges), so that
 * equal ranges compare equal. Compares CellArea items, or PageRange items by their range.
 */
public class CellRangeComparator implements Comparator<Object> {
    /** 0: the items are CellArea; 1: the items are PageRange. */
    private final int itemKind;

    /**
     * Any value other than 1 treats the items as CellArea.
     */
    public CellRangeComparator(int itemKind) {
        this.itemKind = itemKind;
    }

    @Override
    public int compare(Object x, Object y) {
        CellArea a = rangeOf(x);
        CellArea b = rangeOf(y);
        if (a.firstRow != b.firstRow) {
            return Integer.compare(a.firstRow, b.firstRow);
        }
        if (a.firstColumn != b.firstColumn) {
            return Integer.compare(a.firstColumn, b.firstColumn);
        }
        if (a.lastRow != b.lastRow) {
            return Integer.compare(a.lastRow, b.lastRow);
        }
        // Only ranges equal on all four edges compare 0, so a sort puts duplicates side by side.
        return Integer.compare(a.lastColumn, b.lastColumn);
    }

    private CellArea rangeOf(Object item) {
        // An item that does not match the kind fails with a ClassCastException.
        return itemKind == 1 ? ((PageRange) item).range : (CellArea) item;
    }
}
