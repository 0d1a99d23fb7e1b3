package com.aspose.gridweb;

import java.util.Comparator;

/**
 * Orders the pictures of a page by their first row, then first column, then drawing order.
 */
public class ShapeComparator implements Comparator<ShapeWrapper> {

    @Override
    public int compare(ShapeWrapper a, ShapeWrapper b) {
        if (a.getFirstRow() != b.getFirstRow()) {
            return Integer.compare(a.getFirstRow(), b.getFirstRow());
        }
        if (a.getFirstColumn() != b.getFirstColumn()) {
            return Integer.compare(a.getFirstColumn(), b.getFirstColumn());
        }
        return Integer.compare(a.getZOrder(), b.getZOrder());
    }
}
