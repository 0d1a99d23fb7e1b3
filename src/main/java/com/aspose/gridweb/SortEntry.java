package com.aspose.gridweb;

/**
 * A series of a chart part with the plot order it is sorted by.
 */
public class SortEntry implements Comparable<SortEntry> {
    private final HyperlinkTarget series;
    private int order;

    public SortEntry(HyperlinkTarget series) {
        this.series = series;
    }

    public void a(int order) {
        this.order = order;
    }

    public int a() {
        return order;
    }

    public HyperlinkTarget b() {
        return series;
    }

    @Override
    public int compareTo(SortEntry other) {
        return Integer.compare(order, other.order);
    }
}
