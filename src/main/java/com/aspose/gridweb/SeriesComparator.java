package com.aspose.gridweb;

import java.util.Comparator;

/**
 * Orders chart series by their plotting order (their index).
 */
public class SeriesComparator implements Comparator<Series> {
    public int compare(Series a, Series b) {
        return Integer.compare(a.getIndex(), b.getIndex());
    }
}
