package com.aspose.gridweb;

/**
 * The cells of a sheet under the name the web sheet operations use: the sheet's {@link SheetData}.
 */
public class Cells extends SheetData {
    Cells(Worksheet sheet) {
        super(sheet);
    }
}
