package com.aspose.gridweb;

/**
 * A range of cells of a sheet (first row and column, row and column counts), or of a sheet of another workbook,
 * which then has the path of that book; it follows the rows and columns inserted and deleted before it.
 */
public class ExternalBook {
    private int firstRow;
    private int firstColumn;
    private int rowCount;
    private int columnCount;
    /** The cells of the sheet the range lies on; null for a range of another workbook. */
    final SheetData cells;
    /** The path of the other workbook the range lies in, or null. */
    String path;

    public ExternalBook(int firstRow, int firstColumn, int rowCount, int columnCount, SheetData cells) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.cells = cells;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getRow() {
        return firstRow;
    }

    public int getColumn() {
        return firstColumn;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public CellArea getRange() {
        // The last row and column are inclusive (first + count - 1); a count of 0 puts the last
        // before the first.
        return CellArea.create(firstRow, firstColumn, firstRow + rowCount - 1, firstColumn + columnCount - 1);
    }

    public Worksheet getWorksheet() {
        return cells == null ? null : cells.sheet;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        if (path == null) {
            return null;
        }
        int at = Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
        return path.substring(at + 1);
    }

    /**
     * Sets the style of the range's cells. Flags bit 0: only cells that exist get it; whole rows or columns always
     * style only the cells that exist, up to the last row in use.
     */
    public void applyStyle(int styleIndex, int flags) {
        // Whole rows (2^20) or whole columns (2^14) force existing-only, so that no cells are
        // created across the full sheet.
        boolean existingOnly = (flags & 1) != 0 || rowCount >= 1 << 20 || columnCount >= 1 << 14;
        int lastRow = firstRow + rowCount - 1;
        int lastColumn = firstColumn + columnCount - 1;
        if (existingOnly) {
            // Only the rows are clipped to those in use; the columns keep their full span.
            lastRow = Math.min(lastRow, cells.getMaxRowIndex());
        }
        for (int r = firstRow; r <= lastRow; r++) {
            for (int c = firstColumn; c <= lastColumn; c++) {
                // getCellForWrite creates missing cells, while the existing-only path skips them.
                RowCell cell = existingOnly ? cells.getCellIfExists(r, c) : cells.getCellForWrite(r, c);
                if (cell != null) {
                    cell.setStyleIndex(styleIndex);
                }
            }
        }
    }

    /** Takes over the book of another range. */
    public void copyFrom(ExternalBook source) {
        // Only the book path is taken; the range and cells stay as they are.
        path = source.path;
    }

    /** Follows count rows inserted (count > 0) or deleted (count < 0) at the index. */
    public void shiftRows(int index, int count) {
        int[] shifted = shift(firstRow, rowCount, index, count);
        firstRow = shifted[0];
        rowCount = shifted[1];
    }

    public void shiftColumns(int index, int count) {
        int[] shifted = shift(firstColumn, columnCount, index, count);
        firstColumn = shifted[0];
        columnCount = shifted[1];
    }

    private static int[] shift(int first, int size, int index, int count) {
        int last = first + size - 1;
        if (count > 0) {
            // An insert at or before the first index moves the whole range; one inside it extends
            // the range; one after it changes nothing.
            if (index <= first) {
                first += count;
                last += count;
            } else if (index <= last) {
                last += count;
            }
        } else if (count < 0) {
            // end is the last deleted index: index 5 with count -3 deletes 5 to 7.
            int end = index - count - 1;
            if (end < first) {
                first += count;
                last += count;
            } else if (index <= last) {
                // For an overlap, range 4..9 with 2..5 deleted removes 2 rows, giving first 2 and
                // last 2+6-2-1 = 5.
                int removed = Math.min(last, end) - Math.max(first, index) + 1;
                first = Math.min(first, index);
                last = first + size - removed - 1;
            }
        }
        // The size is clamped to 0 when the whole range was deleted.
        return new int[] {first, Math.max(0, last - first + 1)};
    }
}
