package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A list of the items the binary readers collect: the elements of a table style, the records of a revision log.
 */
public class ItemCollection<T> extends ArrayList<T> {
    public int getCount() {
        return size();
    }

    public void insert(int index, T item) {
        add(index, item);
    }

    /** The number of items. */
    public int k() {
        return size();
    }

    /** The item at the index. */
    public T a(int index) {
        return get(index);
    }

    /** The item at the index. */
    public T getItem(int index) {
        return get(index);
    }
}
