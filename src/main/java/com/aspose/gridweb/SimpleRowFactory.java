package com.aspose.gridweb;

/**
 * The row factory of a flat cell table: keeps only the last row made.
 */
public class SimpleRowFactory extends RowFactory {
    public SimpleRowFactory(SheetData sheet, WorksheetCells cells) {
        super(sheet, cells, 1);
    }
}
