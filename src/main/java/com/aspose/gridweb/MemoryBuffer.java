package com.aspose.gridweb;

/**
 * A column index kept in memory: the widths of the columns up to the last one are measured once, with running sums
 * so that the width of a range of them is a subtraction.
 */
public class MemoryBuffer extends ColumnIndex {
    private final int[] widths;
    private final long[] sums;

    MemoryBuffer(SheetData sheet, int lastColumn) {
        super(sheet);
        int count = Math.max(0, Math.min(lastColumn, 16383)) + 1;
        widths = new int[count];
        sums = new long[count + 1];
        for (int c = 0; c < count; c++) {
            widths[c] = super.widthAt(c);
            sums[c + 1] = sums[c] + widths[c];
        }
    }

    @Override
    protected int widthAt(int column) {
        return column >= 0 && column < widths.length ? widths[column] : super.widthAt(column);
    }

    @Override
    public int sumRange(int first, int last) {
        if (first < 0 || last >= widths.length || first > last) {
            return super.sumRange(first, last);
        }
        return (int) (sums[last + 1] - sums[first]);
    }
}
