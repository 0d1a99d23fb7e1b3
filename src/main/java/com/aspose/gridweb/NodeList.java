package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The categories of a chart axis level (or the sub-categories of one category) as ChartLayoutBuilder builds them.
 */
public class NodeList {
    private SeriesHolder owner;
    private ArrayList<SeriesHolder> items = new ArrayList<SeriesHolder>();

    public NodeList(SeriesHolder owner) {
        this.owner = owner;
    }

    /** The number of categories. */
    public int k() {
        return items.size();
    }

    /** The category at the index. */
    public SeriesHolder a(int index) {
        return items.get(index);
    }

    /** Appends a category of the value and returns it. */
    public SeriesHolder a(Object value) {
        CategoryItem item = new CategoryItem(owner, value);
        items.add(item);
        return item;
    }

    /** Inserts the category at the index (it becomes a child of the list's owner). */
    public void a(int index, SeriesHolder item) {
        items.add(index, item);
    }

    /** Removes the category at the index. */
    public void b_(int index) {
        items.remove(index);
    }

    /** Removes the categories from the index on, count of them. */
    public void a(int index, int count) {
        items.subList(index, index + count).clear();
    }

    /** Inserts the categories at the index. */
    public void a(int index, ArrayList<SeriesHolder> list) {
        items.addAll(index, list);
    }
}
