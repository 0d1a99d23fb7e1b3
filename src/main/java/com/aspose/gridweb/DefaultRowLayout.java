package com.aspose.gridweb;

/**
 * The row layout read straight from the sheet's rows, used until a scaled layout is built.
 */
public class DefaultRowLayout extends RowLayout {
    private final SheetData sheet;
    private final WorksheetCells cells;

    public DefaultRowLayout(SheetData sheet, WorksheetCells cells) {
        this.sheet = sheet;
        this.cells = cells;
    }

    private int twips(int row) {
        int index = cells.getRowHeightIndex(row);
        return index < 0 ? sheet.getStandardHeightRaw() : Row.getHeight(cells.cellTable, index);
    }

    @Override
    public double getHeight(int row) {
        return twips(row) / 20.0;
    }

    @Override
    public int getPixelHeight(int row) {
        return (int) ((long) twips(row) * Units.getScreenDpi() / 1440);
    }
}
