package com.aspose.gridweb.b.b.a;

import java.util.List;

/**
 * List.Add of the obfuscated filter code.
 */
public final class e8l {

    private e8l() {
    }

    public static <T> void a(List<? super T> list, T item) {
        list.add(item);
    }
}
