package com.aspose.gridweb;

/**
 * Clears the cells of a span of columns in a row, giving back their strings and stored values.
 */
public final class RowCellsCleaner {
    private RowCellsCleaner() {
    }

    public static void clearColumns(SheetData sheet, CellTableRow row, int firstColumn, int lastColumn) {
        IndexIterator cells = row.iterateRange(firstColumn, lastColumn, true);
        // Null means the row has no cells in the span.
        if (cells == null) {
            return;
        }
        // next gives -1 when no cells are left.
        for (int p = cells.next(); p >= 0; p = cells.next()) {
            CellEraser.erase(sheet, row, p);
        }
    }
}
