package com.aspose.gridweb;

/**
 * The default column formats of a sheet, read from its column records.
 */
public class LinearDefaultStyles implements DefaultStyleMap {
    private final SheetData sheet;

    public LinearDefaultStyles(SheetData sheet) {
        this.sheet = sheet;
    }

    @Override
    public int getStyleIndex(int column) {
        return this.sheet.getColumnStyle(column);
    }
}
