package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Groups the categories of a multi-level category axis: one group per run of categories under the same upper-level
 * category.
 */
public class SeriesGrouper {
    private ArrayList groups = new ArrayList();

    public ArrayList getGroups() {
        return groups;
    }

    /** One group per category holder of the upper level (the holder's parent), in order. */
    public void group(ArrayList<CategoryItem> items, int levels) {
        groups = new ArrayList();
        SeriesHolder last = null;
        for (CategoryItem item : items) {
            SeriesHolder holder = levels > 1 && item.getParent() != null ? item.getParent() : item;
            if (holder != last) {
                CategoryGroup group = new CategoryGroup();
                group.holder = holder;
                groups.add(group);
                last = holder;
            }
        }
    }
}
