/*
 * Holds a chart's series in a list. get and getSeries both read by index, and getItems hands out
 * the list itself, so changes made through it change the collection.
 */
package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of chart series, in plotting order.
 */
public class ChartElementCollection {
    private ArrayList<Series> items = new ArrayList<Series>();

    public Series get(int index) {
        return items.get(index);
    }

    public Series getSeries(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    public List<Series> getItems() {
        return items;
    }
}
