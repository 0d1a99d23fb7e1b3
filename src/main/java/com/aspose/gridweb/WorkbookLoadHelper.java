package com.aspose.gridweb;

/**
 * Readies a workbook for cells loaded into it.
 */
public final class WorkbookLoadHelper {
    private WorkbookLoadHelper() {
    }

    /** Drops the workbook's calculation results, which the loaded cells make stale. */
    public static void prepare(SpreadsheetDocument document) {
        document.getSheets().getCalculation().invalidate();
    }
}
