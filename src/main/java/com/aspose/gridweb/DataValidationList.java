package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The data validations of a sheet.
 */
public class DataValidationList {
    /** The sheet the validations' formulas refer from, once the list belongs to one. */
    Worksheet sheet;
    private final ArrayList<Area> items = new ArrayList<>();

    public Area get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    public void addItem(Area validation) {
        items.add(validation);
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    public void copyFrom(DataValidationList source) {
        items.clear();
        items.addAll(source.items);
    }

    /** Moves the validations for rows inserted at a row (count &gt; 0) or deleted there; drops those deleted. */
    public void shift(int row, int count) {
        items.removeIf(v -> !v.shift(row, count));
    }
}
