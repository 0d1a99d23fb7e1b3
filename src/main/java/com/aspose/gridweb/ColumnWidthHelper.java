package com.aspose.gridweb;

/**
 * Converts column widths between the units of column records (1/256 of a character) and characters.
 */
public final class ColumnWidthHelper {
    private ColumnWidthHelper() {
    }

    /** The cell padding of a workbook in 1/256 of its default font's digit width. */
    public static int getPadding(SpreadsheetDocument document) {
        FontTable book = document.getSheets();
        return (int) Math.round(256.0 * book.padding / book.digitWidth);
    }
}
