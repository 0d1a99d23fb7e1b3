package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The items of a pivot table field, in field order.
 */
public class FieldItemList {
    private final ArrayList<FieldItem> items = new ArrayList<FieldItem>();

    public void add(FieldItem item) {
        items.add(item);
    }

    public FieldItem get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }
}
