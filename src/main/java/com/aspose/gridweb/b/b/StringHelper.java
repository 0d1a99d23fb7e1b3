package com.aspose.gridweb.b.b;

/**
 * String statics of the obfuscated chart code: a = Replace, b = IsNullOrEmpty / Equals,
 * d = Split.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** Replaces every occurrence of a literal text. */
    public static String a(String text, String oldValue, String newValue) {
        return com.aspose.gridweb.internal.system.StringHelper.replace(text, oldValue, newValue);
    }

    /** True for null or "". */
    public static boolean b(String text) {
        return text == null || text.length() == 0;
    }

    /** Ordinal equality; two nulls are equal. */
    public static boolean b(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Splits at the separator, keeping empty parts. */
    public static String[] d(String text, char separator) {
        return com.aspose.gridweb.internal.system.StringHelper.split(text, separator);
    }
}
