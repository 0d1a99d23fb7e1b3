package com.aspose.gridweb;

/**
 * A reference to a cell format by its index in the workbook's style table.
 */
public class CellStyleRef {
    private final int index;

    public CellStyleRef(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
