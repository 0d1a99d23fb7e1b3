package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The points of a chart series, in category order.
 */
public class SeriesPointList extends DataPointCollection {
    private ChartItem owner;
    private ArrayList<SeriesPoint> items = new ArrayList<SeriesPoint>();

    public ChartItem getOwner() {
        return owner;
    }

    /** The chart element (series) the points belong to. */
    public ChartItem getElement() {
        return owner;
    }

    public SeriesPointList(ChartItem owner) {
        this.owner = owner;
    }

    /** Makes a point of the list's kind. */
    protected SeriesPoint createPoint() {
        return new SeriesPoint(this);
    }

    /** Appends a point with the value and returns it. */
    public SeriesPoint a(double value) {
        SeriesPoint point = createPoint();
        point.setValue(value);
        // The index is the list position at the time of appending, so the first point gets 0.
        point.setIndex(items.size());
        items.add(point);
        return point;
    }

    /** The point at the index. */
    public SeriesPoint a(int index) {
        // Throws IndexOutOfBoundsException outside the list, unlike get, which returns null.
        return items.get(index);
    }

    /** Appends a point made elsewhere (a sparkline group reads its sparklines as points). */
    public void add(SeriesPoint point) {
        // The point's own index is overwritten, but its link to a list stays as it was made.
        point.setIndex(items.size());
        items.add(point);
    }

    @Override
    public SeriesPoint get(int index) {
        // Returns null rather than throwing for a negative or too large index.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public SeriesPoint getItem(int index) {
        return get(index);
    }

    public SeriesPoint getCell(int index) {
        return get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    public int k() {
        return items.size();
    }

    public SeriesPoint getDataPoint(int index) {
        return get(index);
    }

    /** The series of the points. */
    public Series getSeries() {
        // Throws ClassCastException when the owner is not a Series.
        return (Series) owner;
    }

    /** The chart of the points. */
    public ChartModel getChart() {
        return (ChartModel) owner.getOwnerChart();
    }
}
