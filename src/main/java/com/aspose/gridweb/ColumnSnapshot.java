package com.aspose.gridweb;

/**
 * The column widths of a sheet taken when its pages are laid out, up to a last column, so that the pages are drawn
 * with the widths they were planned with.
 */
public class ColumnSnapshot extends ColumnSource {
    public ColumnSnapshot(SheetData sheet, int lastColumn) {
        super(sheet, lastColumn);
    }
}
