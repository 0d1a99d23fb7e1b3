package com.aspose.gridweb;

/**
 * Works out where the grid's rows and columns start, in pixels, and writes lengths as CSS.
 */
public final class SizeHelper {
    private SizeHelper() {
    }

    /**
     * The vertical distance in pixels from the top of one row to the top of another, below it.
     */
    public static int rowOffset(SheetCellData sheet, int fromRow, int row) {
        // Adds the height of each row from fromRow up to but not including row. When row is not
        // below fromRow the loop never runs and the offset is 0.
        int offset = 0;
        for (int i = fromRow; i < row; i++) {
            offset += sheet.getRowPixelHeight(i);
        }
        return offset;
    }

    /**
     * The horizontal distance in pixels from the left of one column to the left of another, right of it.
     */
    public static int columnOffset(SheetCellData sheet, int fromColumn, int column) {
        int offset = 0;
        // Same rule for columns: fromColumn 2 and column 5 add the widths of columns 2, 3 and 4.
        for (int i = fromColumn; i < column; i++) {
            offset += sheet.getColumnPixelWidth(i);
        }
        return offset;
    }

    public static String toCss(Unit length) {
        return length.toString();
    }
}
