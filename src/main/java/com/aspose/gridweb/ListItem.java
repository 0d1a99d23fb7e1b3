package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * An item with a name, label and value (an entry of a sheet's data table, or a key value the sorter compares),
 * whether it is enabled and visible, and the data under it.
 */
public class ListItem {
    String name;
    String label;
    Object value;
    boolean enabled;
    boolean visible;
    private final ArrayList<Object> items = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    /** Whether the item has no value (null or an empty text). */
    public boolean isEmpty() {
        return value == null || "".equals(value);
    }
}
