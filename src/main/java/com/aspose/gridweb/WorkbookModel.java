package com.aspose.gridweb;

/**
 * A document as the BIFF8 sheet writer writes it: its calculation settings, sheets and workbook settings.
 */
public class WorkbookModel extends SpreadsheetDocument {
    WorkbookOptions getWorkbookSettings() {
        return getSheets().workbookOptions;
    }
}
