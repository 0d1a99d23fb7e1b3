/*
 * Pairs a key with its value, both fixed at construction, either of which may be null.
 */
package com.aspose.gridweb.common.lang.collections;

/**
 * A key and its value (System.Collections.DictionaryEntry).
 */
public final class KeyValue {

    private final Object key;
    private final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
