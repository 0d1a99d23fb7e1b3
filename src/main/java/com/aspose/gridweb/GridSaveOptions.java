package com.aspose.gridweb;

/**
 * The save options of the grid: the format a workbook is saved in (Excel's save format codes: 5 xls,
 * 6 xlsx, 1 CSV, 12 HTML, 15 SpreadsheetML, ...).
 */
public class GridSaveOptions {
    private final int saveFormat;

    public GridSaveOptions(int saveFormat) {
        this.saveFormat = saveFormat;
    }

    /**
     * The workbook's save options for the format.
     */
    public SaveOptions toSaveOptions() {
        // The one format code fills both format arguments, and the other two are left null.
        return FormatHelper.createSaveOptions(null, saveFormat, saveFormat, null);
    }
}
