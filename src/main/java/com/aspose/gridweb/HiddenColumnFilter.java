package com.aspose.gridweb;

/**
 * Takes the columns that are not hidden by default, within the first and last columns given (-1: no bound).
 */
public class HiddenColumnFilter {
    private final RowInfoList columns;
    private final int firstColumn;
    private final int lastColumn;

    public HiddenColumnFilter(RowInfoList columns, int firstColumn, int lastColumn) {
        this.columns = columns;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    public boolean accept(int column) {
        if (firstColumn >= 0 && column < firstColumn || lastColumn >= 0 && column > lastColumn) {
            return false;
        }
        return !columns.isHiddenByDefault(column);
    }
}
