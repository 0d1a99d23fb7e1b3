/*
 * Reads each column width from 0 to lastColumn once, with running sums, so width lookups, range
 * sums and offset-to-column searches in that span use arrays; outside it, calls fall back to the
 * base class.
 */
package com.aspose.gridweb;

/**
 * The column index that keeps the widths of the columns up to a last one, with their running offsets, for
 * renderers that measure many ranges.
 */
public class PagedColumnIndex extends ColumnIndex {
    private final int[] widths;
    private final long[] offsets;

    public PagedColumnIndex(SheetData sheet, int lastColumn) {
        super(sheet);
        widths = new int[lastColumn + 1];
        // offsets[c] is the width of columns 0 to c-1, so widths 10 and 20 give offsets 0, 10, 30.
        offsets = new long[lastColumn + 2];
        for (int c = 0; c <= lastColumn; c++) {
            widths[c] = super.widthAt(c);
            offsets[c + 1] = offsets[c] + widths[c];
        }
    }

    @Override
    protected int widthAt(int column) {
        return column >= 0 && column < widths.length ? widths[column] : super.widthAt(column);
    }

    @Override
    public int sumRange(int first, int last) {
        if (first >= 0 && last < widths.length && first <= last) {
            return (int) (offsets[last + 1] - offsets[first]);
        }
        return super.sumRange(first, last);
    }

    @Override
    public int getPixels(int offset) {
        // Finds the first column whose right edge passes the offset: offset 15 gives column 1
        // there; offsets past the cache give the last cached column.
        int low = 0;
        int high = widths.length - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (offsets[mid + 1] > offset) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }
}
