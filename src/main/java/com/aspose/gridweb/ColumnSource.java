package com.aspose.gridweb;

/**
 * The columns of a sheet as the page renderer lays them out: widths kept up to a last column.
 */
public class ColumnSource extends PagedColumnIndex {
    protected ColumnSource(SheetData sheet, int lastColumn) {
        super(sheet, lastColumn);
    }
}
