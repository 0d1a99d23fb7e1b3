package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The points of a chart series that have formats of their own (c:dPt), by the index of their value.
 */
public class ChartPointCollection {
    private final HyperlinkTarget series;
    private final ArrayList<ChartPointFormat> points = new ArrayList<ChartPointFormat>();

    ChartPointCollection(HyperlinkTarget series) {
        this.series = series;
    }

    public int getCount() {
        return points.size();
    }

    /** The number of values of the series (the points it draws). */
    public int a() {
        // The series' value list from m() is used when present, else gathered with a(...); a
        // series with no s() counts 0.
        ArrayList values = series.s() == null ? null : series.s().m();
        if (values == null && series.s() != null) {
            values = series.s().a(true, false, new boolean[1], false);
        }
        return values == null ? 0 : values.size();
    }

    /** The point of the value index, made when it has none yet. */
    public ChartPointFormat b(int index) {
        ChartPointFormat point = c(index);
        if (point == null) {
            point = new ChartPointFormat(series, index);
            int i = 0;
            // The list stays sorted by value index, and c() is checked first, so each index has at
            // most one point.
            while (i < points.size() && points.get(i).a < index) {
                i++;
            }
            points.add(i, point);
        }
        return point;
    }

    /** The point of the value index, or null when it has no format of its own. */
    public ChartPointFormat c(int index) {
        // A linear search by value index, not by position.
        for (ChartPointFormat point : points) {
            if (point.a == index) {
                return point;
            }
        }
        return null;
    }

    /** The point at a position (in the order of the value indexes). */
    public ChartPointFormat get(int position) {
        // A position runs from 0 to getCount() - 1; anything else throws.
        return points.get(position);
    }

    public ChartPointFormat getAt(int position) {
        return get(position);
    }

    public int size() {
        return getCount();
    }

    /** The point of the value index, or null when it has no format of its own (as c()). */
    public ChartPointFormat getCell(int index) {
        return c(index);
    }
}
