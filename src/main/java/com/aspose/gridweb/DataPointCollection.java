package com.aspose.gridweb;

/**
 * The points of a chart series as the range scans read them: their count and the point at an index.
 */
public abstract class DataPointCollection {

    public abstract int getCount();

    public abstract SeriesPoint get(int index);

    /** The point at the index, or null past the end. */
    public SeriesPoint getPoint(int index) {
        // A negative index or one at or past the count gives null, and get is never called.
        return index >= 0 && index < getCount() ? get(index) : null;
    }
}
