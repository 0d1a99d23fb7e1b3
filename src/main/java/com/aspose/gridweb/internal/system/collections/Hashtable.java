package com.aspose.gridweb.internal.system.collections;

import java.util.HashMap;

/**
 * A hashtable of the obfuscated chart code: b() = Count, d(key) = the value of the key.
 */
public class Hashtable extends HashMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    public int b() {
        return size();
    }

    public Object d(Object key) {
        return get(key);
    }
}
