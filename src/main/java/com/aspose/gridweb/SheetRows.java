package com.aspose.gridweb;

/**
 * The rows of a sheet by row index, as the grid control asks for them.
 */
public class SheetRows {
    final SheetData sheet;

    SheetRows(SheetData sheet) {
        this.sheet = sheet;
    }

    /** The row of an index, made (with its record) if it has none yet. */
    public Row get(int rowIndex) {
        return sheet.getRow(rowIndex);
    }

    /** What the grid shows of the row of an index (hidden, outline level), or null when the row has no record. */
    public RowInfo getRow(int rowIndex) {
        Row row = sheet.getRowIfExists(rowIndex);
        return row == null ? null : new RowInfo(row);
    }
}
