package com.aspose.gridweb;

import java.util.HashMap;

/**
 * The files the HTML export uses for shapes instead of writing their pictures: a path for each shape key.
 */
public class TextProvider {
    private final HashMap<Object, Object> entries = new HashMap<>();

    /** The path given for the key, or null. */
    public Object lookup(Object key) {
        return this.entries.get(key);
    }
}
