package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The points of a chart series, in category order.
 */
public class CellList2 extends DataPointCollection {
    private ChartItem owner;
    private ArrayList<DataPoint2> items = new ArrayList<DataPoint2>();

    public ChartItem getOwner() {
        return owner;
    }

    /** The chart element (series) the points belong to. */
    public ChartItem getElement() {
        return owner;
    }

    public CellList2(ChartItem owner) {
        this.owner = owner;
    }

    /** Makes a point of the list's kind. */
    protected DataPoint2 createPoint() {
        return new DataPoint2(this);
    }

    /** Appends a point with the value and returns it. */
    public DataPoint2 a(double value) {
        DataPoint2 point = createPoint();
        point.setValue(value);
        point.setIndex(items.size());
        items.add(point);
        return point;
    }

    /** The point at the index. */
    public DataPoint2 a(int index) {
        return items.get(index);
    }

    /** Appends a point made elsewhere (a sparkline group reads its sparklines as points). */
    public void add(DataPoint2 point) {
        point.setIndex(items.size());
        items.add(point);
    }

    @Override
    public DataPoint2 get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public DataPoint2 getItem(int index) {
        return get(index);
    }

    public DataPoint2 getCell(int index) {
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

    public DataPoint2 getDataPoint(int index) {
        return get(index);
    }

    /** The series of the points. */
    public Series getSeries() {
        return (Series) owner;
    }

    /** The chart of the points. */
    public ChartModel getChart() {
        return (ChartModel) owner.getOwnerChart();
    }
}
