package com.aspose.gridweb;

/**
 * Number helpers of text layout.
 */
public final class NumberUtil {
    private NumberUtil() {
    }

    static int ceilToInt(double value) {
        return (int) Math.ceil(value);
    }
}
