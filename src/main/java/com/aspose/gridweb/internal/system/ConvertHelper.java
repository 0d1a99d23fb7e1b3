package com.aspose.gridweb.internal.system;

/**
 * System.Convert calls of the obfuscated chart code: a = ToChar, f = ToInt32, g = ToDouble.
 */
public final class ConvertHelper {

    private ConvertHelper() {
    }

    /** The only character of a one-character text. */
    public static char a(String text) {
        if (text == null || text.length() != 1) {
            throw new IllegalArgumentException("A text of exactly one character is needed: " + text);
        }
        return text.charAt(0);
    }

    /** The value as an int, rounded half to even; text is parsed. */
    public static int f(Object value) {
        return FloatConverter.toInt(value);
    }

    public static double g(Object value) {
        return FloatConverter.toDouble(value);
    }
}
