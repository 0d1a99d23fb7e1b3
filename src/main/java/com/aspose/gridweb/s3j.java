package com.aspose.gridweb;

/**
 * A segment of the lookup index over rows of the source range: its size and the lookups on it, each over a window
 * of the segment (first row and column, rows and columns): a the matches, b the first match, c the last match,
 * d and e the closest match below or above the probe (approximate lookups).
 */
public abstract class s3j {
    /** The kind of the segment: 1 values converted from text, 2 for maximum lookups, 3 plain. */
    final int a;
    final int row;
    final int col;
    final n9p filterRange;

    protected s3j(int row, int col, n9p filterRange, int kind) {
        this.row = row;
        this.col = col;
        this.filterRange = filterRange;
        this.a = kind;
    }

    /** The number of rows of the segment. */
    abstract int a();

    abstract LookupArea a(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols);

    abstract LookupArea b(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols);

    abstract LookupArea c(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols);

    abstract LookupArea d(LookupCriteria probe, LookupContext context, int firstRow, int firstCol, int rows, int cols);

    abstract LookupArea e(LookupCriteria probe, LookupContext context, int firstRow, int firstCol, int rows, int cols);

    /** Whether a lookup result found nothing: all its cells hold the criteria's value for no match. */
    boolean a(LookupCriteria criteria, LookupArea result) {
        return result.entryCount() < 0 && result.fillValue() == criteria.notFound();
    }
}
