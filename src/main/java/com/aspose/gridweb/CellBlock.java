package com.aspose.gridweb;

/**
 * A row of the cell table as a cell visitor reads it: the value of a cell by its position.
 */
public class CellBlock {
    private final RowData row;

    CellBlock(RowData row) {
        this.row = row;
    }

    /** Reads the cell at the position into the buffer (mask as RowData.readValue: 1 column and type, 2 style, 4 value). */
    public ArgInfo getValue(int position, ValueBuffer buffer, int mask) {
        return this.row.readValue(position, buffer, mask);
    }
}
