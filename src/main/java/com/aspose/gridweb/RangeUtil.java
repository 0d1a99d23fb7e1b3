package com.aspose.gridweb;

/**
 * Moves a range for rows or columns inserted (count &gt; 0) or deleted (count &lt; 0) at an index; tells
 * through clipped[0] whether deleted rows or columns cut into the range.
 */
public final class RangeUtil {
    private RangeUtil() {
    }

    public static CellRange shiftRows(CellRange range, int at, int count, boolean[] clipped) {
        int[] span = shift(range.startRow, range.endRow, at, count, clipped);
        return CellRange.of(span[0], range.startColumn, span[1], range.endColumn);
    }

    public static CellRange shiftColumns(CellRange range, int at, int count, boolean[] clipped) {
        int[] span = shift(range.startColumn, range.endColumn, at, count, clipped);
        return CellRange.of(range.startRow, span[0], range.endRow, span[1]);
    }

    private static int[] shift(int first, int last, int at, int count, boolean[] clipped) {
        clipped[0] = false;
        if (count >= 0) {
            return new int[] {first >= at ? first + count : first, last >= at ? last + count : last};
        }
        int end = at - count - 1;
        if (last < at) {
            return new int[] {first, last};
        }
        if (first > end) {
            return new int[] {first + count, last + count};
        }
        clipped[0] = true;
        int newFirst = first < at ? first : at;
        int newLast = last > end ? last + count : at - 1;
        return new int[] {newFirst, Math.max(newFirst - 1, newLast)};
    }
}
