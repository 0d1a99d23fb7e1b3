package com.aspose.gridweb;

/**
 * Iterates positions (of the cells of a row, or of the rows of a table): {@link #next} returns each
 * position in turn and a negative value at the end.
 */
public class IndexIterator {
    private final RowData data;
    private final int first;
    private final int last;
    private final boolean reverse;
    private int current;

    /** Iterates the cell positions first to last (-1: the last cell) of a row, backwards if reverse. */
    IndexIterator(RowData data, int first, int last, boolean reverse) {
        this.data = data;
        this.first = first;
        this.last = last;
        this.reverse = reverse;
        rewind();
    }

    protected IndexIterator() {
        data = null;
        first = 0;
        last = -1;
        reverse = false;
    }

    private int end() {
        return last < 0 ? data.getCount() - 1 : last;
    }

    public int next() {
        if (reverse) {
            if (current > first) {
                return --current;
            }
        } else if (current < end()) {
            return ++current;
        }
        return -1;
    }

    public int nextIndex() {
        return next();
    }

    /** Starts again from the first position. */
    public void rewind() {
        current = reverse ? end() + 1 : first - 1;
    }

    /** Goes on after the cell of the given column (which was at the given position before an edit). */
    public void update(int key, int position) {
        int p = data.indexOf(key, position);
        current = p >= 0 ? p : reverse ? -p - 1 : -p - 2;
    }
}
