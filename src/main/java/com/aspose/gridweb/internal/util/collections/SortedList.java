package com.aspose.gridweb.internal.util.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import com.aspose.gridweb.common.lang.collections.KeyValue;

/**
 * Values kept in the order of their comparable keys, reachable by key and by position
 * (System.Collections.SortedList).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SortedList implements Iterable<KeyValue> {

    private final ArrayList<Object> keys = new ArrayList<Object>();
    private final ArrayList<Object> values = new ArrayList<Object>();

    private int find(Object key) {
        return Collections.binarySearch(keys, key, (a, b) -> ((Comparable) a).compareTo(b));
    }

    /** Adds a new key; a key that is already there is an error. */
    public void add(Object key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException("The key is null.");
        }
        int index = find(key);
        if (index >= 0) {
            throw new IllegalArgumentException("An entry with the same key already exists: " + key);
        }
        index = -index - 1;
        keys.add(index, key);
        values.add(index, value);
    }

    public boolean containsKey(Object key) {
        return key != null && find(key) >= 0;
    }

    /** The value of the key, or null when the key is not there. */
    public Object get(Object key) {
        if (key == null) {
            return null;
        }
        int index = find(key);
        return index >= 0 ? values.get(index) : null;
    }

    public Object getKey(int index) {
        return keys.get(index);
    }

    public Object getByIndex(int index) {
        return values.get(index);
    }

    public int getCount() {
        return keys.size();
    }

    /** The entries in key order. */
    @Override
    public Iterator<KeyValue> iterator() {
        ArrayList<KeyValue> entries = new ArrayList<KeyValue>(keys.size());
        for (int i = 0; i < keys.size(); i++) {
            entries.add(new KeyValue(keys.get(i), values.get(i)));
        }
        return entries.iterator();
    }
}
