package com.aspose.gridweb.internal.util.lookup;

import java.util.HashMap;

/**
 * Maps a fixed list of strings to their positions, for switch statements over strings.
 */
public class StringSwitchMap {

    private final HashMap<String, Integer> indexes = new HashMap<String, Integer>();

    public StringSwitchMap(String... keys) {
        for (int i = 0; i < keys.length; i++) {
            indexes.putIfAbsent(keys[i], i);
        }
    }

    /** Position of the key in the constructor's list, or -1 when it is not there. */
    public int indexOf(String key) {
        if (key == null) {
            return -1;
        }
        Integer index = indexes.get(key);
        return index == null ? -1 : index;
    }
}
