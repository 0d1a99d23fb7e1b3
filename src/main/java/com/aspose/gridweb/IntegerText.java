package com.aspose.gridweb;

/**
 * Formats integers as invariant text.
 */
public final class IntegerText {
    private IntegerText() {
    }

    static String format(int value) {
        return Integer.toString(value);
    }
}
