package com.aspose.gridweb.internal.system;

/**
 * Int32.Parse of the obfuscated chart code.
 */
public final class IntegerHelper {

    private IntegerHelper() {
    }

    public static int a(String text) {
        return Integer.parseInt(text.trim());
    }
}
