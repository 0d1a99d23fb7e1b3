/*
 * Keeps a classic chart series' points as DataPoint objects: createPoint makes new points
 * DataPoints, so get casts the base list's items, and getItem and getPoint return the same point.
 */
package com.aspose.gridweb;

/**
 * The points of a series of the classic chart model.
 */
public class DataPointList extends SeriesPointList {

    public DataPointList(ChartItem owner) {
        super(owner);
    }

    @Override
    protected SeriesPoint createPoint() {
        return new DataPoint(this);
    }

    @Override
    public DataPoint get(int index) {
        return (DataPoint) super.get(index);
    }

    @Override
    public DataPoint getItem(int index) {
        return get(index);
    }

    @Override
    public DataPoint getPoint(int index) {
        return get(index);
    }
}
