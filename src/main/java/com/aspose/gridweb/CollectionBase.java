package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The base of the drawing collections (System.Collections.CollectionBase): the elements, their count and order.
 * A raw Iterable, as the callers walk it as the element type they know ((Iterable&lt;DrawingShape&gt;) shapes).
 */
@SuppressWarnings("rawtypes")
public abstract class CollectionBase implements Iterable {
    protected final ArrayList<Object> elements = new ArrayList<Object>();

    public int getCount() {
        return elements.size();
    }

    @Override
    public Iterator iterator() {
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
