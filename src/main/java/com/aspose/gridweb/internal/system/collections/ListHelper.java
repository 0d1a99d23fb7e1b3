package com.aspose.gridweb.internal.system.collections;

import java.util.List;

/**
 * List.Add of the obfuscated filter code.
 */
public final class ListHelper {

    private ListHelper() {
    }

    public static <T> void a(List<? super T> list, T item) {
        list.add(item);
    }
}
