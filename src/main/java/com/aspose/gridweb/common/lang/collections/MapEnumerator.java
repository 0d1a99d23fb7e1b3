/*
 * Steps through a map's entries in its entry set's iteration order. After moveNext returns true,
 * getKey and getValue read that entry. Before the first moveNext, or after the end, they throw
 * IllegalStateException.
 */
package com.aspose.gridweb.common.lang.collections;

import java.util.Iterator;
import java.util.Map;

/**
 * Walks the entries of a map (System.Collections.IDictionaryEnumerator): moveNext() steps to
 * the next entry, getKey() and getValue() read it.
 */
public final class MapEnumerator {

    private final Iterator<? extends Map.Entry<?, ?>> entries;
    private Map.Entry<?, ?> current;

    public MapEnumerator(Map<?, ?> map) {
        this.entries = map.entrySet().iterator();
    }

    public boolean moveNext() {
        if (!entries.hasNext()) {
            // Clearing current at the end makes later reads fail instead of returning the last
            // entry.
            current = null;
            return false;
        }
        current = entries.next();
        return true;
    }

    public Object getKey() {
        return entry().getKey();
    }

    public Object getValue() {
        return entry().getValue();
    }

    private Map.Entry<?, ?> entry() {
        if (current == null) {
            throw new IllegalStateException("The enumerator is not on an entry.");
        }
        return current;
    }
}
