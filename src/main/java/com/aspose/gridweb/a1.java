package com.aspose.gridweb;

/**
 * The empty value of the lookup index.
 */
public final class a1 {
    static final r9h a = new r9h(5);

    private a1() {
    }
}
