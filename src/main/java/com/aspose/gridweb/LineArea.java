package com.aspose.gridweb;

/**
 * A line (a column, or a row) of the lookup index whose cells at the given positions hold the value and the others
 * the fill value.
 */
public class LineArea extends LookupArea {
    /**
     * @param ids the positions of the value's cells along the whole line
     * @param first the position the area starts at, count its length
     */
    public LineArea(LookupValue fill, LookupValue value, int type, int[] ids, boolean vertical, int first, int count, int cacheIndex,
            boolean transposed) {
        // When vertical and transposed differ, the count goes to the first size argument,
        // otherwise to the second, so transposing turns the line.
        super(fill, type, vertical != transposed ? count : 1, vertical != transposed ? 1 : count);
        // The value's positions are taken from first, count long; the rest of the area keeps the
        // fill value.
        setEntries(window(ids, 1, first, 0, count, 1), value);
    }
}
