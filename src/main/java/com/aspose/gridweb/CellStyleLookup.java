package com.aspose.gridweb;

/**
 * The default style indexes of the columns of a sheet, from its column store; the columns outside the first and last
 * columns given (-1: all) take the sheet's default style (15).
 */
public class CellStyleLookup extends StyleIndexSource {
    private final SheetData cells;
    private final int firstColumn;
    private final int lastColumn;

    public CellStyleLookup(SheetData cells, int firstColumn, int lastColumn) {
        this.cells = cells;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    @Override
    public int getStyleIndex(int column) {
        if (firstColumn >= 0 && column < firstColumn || lastColumn >= 0 && column > lastColumn) {
            return 15;
        }
        return cells.getColumnStore().getStyleIndex(column);
    }
}
