package com.aspose.gridweb;

/**
 * The column index that reads each width from the sheet's column store when asked.
 */
public class LinearColumnIndex extends ColumnIndex {
    public LinearColumnIndex(SheetData sheet) {
        super(sheet);
    }
}
