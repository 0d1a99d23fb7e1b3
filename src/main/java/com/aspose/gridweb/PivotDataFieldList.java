/*
 * Wraps an ArrayList of calculated item resolvers kept in the order added, with index access that
 * throws for an index out of range.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The calculated items of a pivot table.
 */
public class PivotDataFieldList {
    private final ArrayList<CalculatedItemResolver> items = new ArrayList<>();

    public int getCount() {
        return items.size();
    }

    public CalculatedItemResolver get(int index) {
        return items.get(index);
    }

    public void add(CalculatedItemResolver item) {
        items.add(item);
    }
}
