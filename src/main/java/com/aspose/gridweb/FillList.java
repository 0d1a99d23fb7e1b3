package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The sort keys of a sorter, in the order they apply.
 */
public class FillList {
    private final ArrayList<FilterItem> items = new ArrayList<>();

    public void add(FilterItem item) {
        items.add(item);
    }

    public FilterItem get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}
