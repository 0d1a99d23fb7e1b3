package com.aspose.gridweb;

/**
 * A segment of the lookup index over rows of the source range: its size and the lookups on it, each over a window
 * of the segment (first row and column, rows and columns): the matches, the first match, the last match, and the
 * closest match at or above (upper bound) or at or below (lower bound) the probe (approximate lookups).
 */
public abstract class IndexSegment {
    /** The kind of the segment: 1 values converted from text, 2 for maximum lookups, 3 plain. */
    final int kind;
    final int row;
    final int col;
    final FilterRangeData filterRange;

    protected IndexSegment(int row, int col, FilterRangeData filterRange, int kind) {
        this.row = row;
        this.col = col;
        this.filterRange = filterRange;
        this.kind = kind;
    }

    /** The number of rows of the segment. */
    abstract int rowCount();

    abstract LookupArea matches(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols);

    abstract LookupArea firstMatch(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols);

    abstract LookupArea lastMatch(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols);

    abstract LookupArea upperBound(LookupCriteria probe, LookupContext context, int firstRow, int firstCol, int rows, int cols);

    abstract LookupArea lowerBound(LookupCriteria probe, LookupContext context, int firstRow, int firstCol, int rows, int cols);

    /** Whether a lookup result found nothing: all its cells hold the criteria's value for no match. */
    boolean foundNothing(LookupCriteria criteria, LookupArea result) {
        // Both tests are needed: a negative entry count marks a result that is one value filled
        // over its cells rather than a list of entries, and only such a result counts as empty
        // when that value is the criteria's no-match value (compared with ==).
        return result.entryCount() < 0 && result.fillValue() == criteria.notFound();
    }
}
