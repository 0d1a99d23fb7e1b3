package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The custom command buttons of the grid, in the order they are shown.
 */
public class CustomCommandButtonCollection {
    private final ArrayList<CustomCommandButton> items = new ArrayList<CustomCommandButton>();

    public void add(CustomCommandButton button) {
        if (button == null) {
            throw new IllegalArgumentException("button");
        }
        items.add(button);
    }

    public CustomCommandButton get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}
