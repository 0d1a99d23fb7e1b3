package com.aspose.gridweb;

import java.util.HashMap;

/**
 * The options of a drawing object by property id (such as the adjust values 327 to 336): whether each is set and
 * its value.
 */
public class BitSet {
    private final HashMap<Integer, Integer> values = new HashMap<Integer, Integer>();

    boolean hasValue(int id) {
        return values.containsKey(id);
    }

    /** The value of the property, 0 when it is not set. */
    int getValue(int id) {
        Integer value = values.get(id);
        return value == null ? 0 : value.intValue();
    }

    void setValue(int id, int value) {
        values.put(id, value);
    }
}
