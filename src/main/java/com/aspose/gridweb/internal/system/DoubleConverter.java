package com.aspose.gridweb.internal.system;

/**
 * Double.ToString() of the obfuscated chart code: the shortest round-trip text with the
 * decimal separator of the current culture.
 */
public final class DoubleConverter {

    private DoubleConverter() {
    }

    public static String b(double value) {
        return DoubleHelper.format(value);
    }
}
