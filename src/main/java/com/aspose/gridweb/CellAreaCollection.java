package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The cell areas a conditional format (or other sheet record) applies to.
 */
public class CellAreaCollection extends ArrayList<CellArea> {
    public int getCount() {
        return size();
    }

    /** Adds the area of one cell (kind 1: a cell, as the anchor of an array formula) and returns it. */
    public CellArea create(byte kind, int row, int column) {
        // Whatever the kind, the area is the single cell, appended at the end.
        CellArea area = CellArea.create(row, column, row, column);
        add(area);
        return area;
    }

    /** The ordinal of the first area holding the cell, or -1. */
    public int indexOf(int row, int column) {
        for (int i = 0; i < size(); i++) {
            // Areas may overlap; the first in list order wins.
            if (get(i).contains(row, column)) {
                return i;
            }
        }
        return -1;
    }
}
