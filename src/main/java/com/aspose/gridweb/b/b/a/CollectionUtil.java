package com.aspose.gridweb.b.b.a;

import java.util.List;

/**
 * List calls of the obfuscated chart code: a(list, item) = Add, a(list, index, count) =
 * RemoveRange.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static <T> void a(List<? super T> list, T item) {
        list.add(item);
    }

    public static void a(List<?> list, int index, int count) {
        list.subList(index, index + count).clear();
    }
}
