package com.aspose.gridweb;

/**
 * The column widths and styles of a sheet as the renderers measure them: widths in pixels and inches, the
 * offset of a column and the column at an offset. Hidden columns have no width.
 */
public class ColumnIndex {
    final SheetData sheet;

    protected ColumnIndex(SheetData sheet) {
        this.sheet = sheet;
    }

    /** The width in pixels of a column as shown. */
    protected int widthAt(int column) {
        // A hidden column counts as 0 pixels in every sum and offset below.
        return sheet.isColumnHidden(column) ? 0 : sheet.getColumnWidthPixelsAt(column);
    }

    /** The width in pixels of the columns first to last. */
    public int sumRange(int first, int last) {
        int sum = 0;
        for (int c = first; c <= last; c++) {
            sum += widthAt(c);
        }
        return sum;
    }

    public int getPixels(int first, int last) {
        return sumRange(first, last);
    }

    /** The column at a pixel offset from the left of the sheet. */
    public int getPixels(int offset) {
        int x = 0;
        // The scan covers all 16384 columns. An offset past the last right edge gives the last
        // column, 16383.
        for (int c = 0; c < 16384; c++) {
            x += widthAt(c);
            // The comparison is strict, so an offset exactly on a right edge belongs to the next
            // column. With widths 64 and 64, offset 63 gives column 0 and offset 64 gives column
            // 1.
            if (x > offset) {
                return c;
            }
        }
        return 16383;
    }

    /** The offset in inches of a column's left edge. */
    public double getInches(int column) {
        // Column 0, or a negative column, starts at 0 inches. Otherwise the offset is the width of
        // all columns before it.
        return column <= 0 ? 0 : getInches(0, column - 1);
    }

    /** The width in inches of the columns first to last. */
    public double getInches(int first, int last) {
        return sumRange(first, last) / (double) Units.getDpi();
    }

    /** The width in inches of a column. */
    public double getWidth(int column) {
        return widthAt(column) / (double) Units.getDpi();
    }

    public int getPixelWidth(int column) {
        return widthAt(column);
    }

    /** The width in pixels of a column at a resolution (dots per inch). */
    public int getWidth(int column, int dpi) {
        // The width is rescaled from the screen resolution. For example, 64 pixels at a screen
        // resolution of 96 become 128 at 192.
        return (int) Math.round((double) widthAt(column) * dpi / Units.getDpi());
    }

    public int getStyleIndex(int column) {
        return sheet.getColumnStore().getStyleIndex(column);
    }
}
