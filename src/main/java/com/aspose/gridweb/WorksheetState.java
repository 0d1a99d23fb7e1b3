package com.aspose.gridweb;

/**
 * The cells of a sheet under the name the cell layout uses: the sheet's {@link SheetData}.
 */
public class WorksheetState extends Cells {
    WorksheetState(Worksheet sheet) {
        super(sheet);
    }
}
