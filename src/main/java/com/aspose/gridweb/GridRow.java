package com.aspose.gridweb;

/**
 * A row of a grid worksheet, over the worksheet's own row.
 */
public class GridRow {
    private final Row row;

    GridRow(Row row) {
        this.row = row;
    }

    public Row getInternalRow() {
        return row;
    }

    public void setOutlineLevel(byte level) {
        row.setLevel(level);
    }
}
