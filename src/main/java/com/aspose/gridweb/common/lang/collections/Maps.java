/*
 * Creates a raw empty HashMap, or a MapEnumerator over a given map's entries.
 */
package com.aspose.gridweb.common.lang.collections;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates hash maps and enumerators over maps.
 */
public final class Maps {

    private Maps() {
    }

    @SuppressWarnings("rawtypes")
    public static HashMap createMap() {
        return new HashMap();
    }

    public static MapEnumerator getEnumerator(Map<?, ?> map) {
        return new MapEnumerator(map);
    }
}
