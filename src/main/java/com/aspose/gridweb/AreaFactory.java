package com.aspose.gridweb;

/**
 * Makes the cell and area references sorters and filters evaluate.
 */
public final class AreaFactory {
    private AreaFactory() {
    }

    static NestedWriter area(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return NestedWriter.area(firstRow, firstColumn, lastRow, lastColumn);
    }

    static NestedWriter cell(int row, int column) {
        return NestedWriter.cell(row, column);
    }
}
