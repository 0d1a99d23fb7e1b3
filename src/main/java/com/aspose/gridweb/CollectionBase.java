package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The base of the drawing collections (System.Collections.CollectionBase): the elements, their count and order.
 */
public abstract class CollectionBase implements Iterable<Object> {
    protected final ArrayList<Object> elements = new ArrayList<Object>();

    public int getCount() {
        return elements.size();
    }

    @Override
    public Iterator<Object> iterator() {
        return elements.iterator();
    }

    public void removeAt(int index) {
        elements.remove(index);
    }

    public void clear() {
        elements.clear();
    }

    /** The element at the index. */
    public abstract Object getItem(int index);
}
