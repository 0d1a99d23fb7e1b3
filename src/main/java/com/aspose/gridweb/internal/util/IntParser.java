package com.aspose.gridweb.internal.util;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.globalization.CultureInfo;

/**
 * Int32.Parse / Int32.ToString / Convert.ToInt32 and Convert.ToString(value, radix).
 */
public final class IntParser {

    /** NumberStyles.AllowHexSpecifier. */
    private static final int ALLOW_HEX_SPECIFIER = 0x200;

    private IntParser() {
    }

    /** Parses a decimal integer; white space around it is allowed. */
    public static int parse(String text) {
        return Integer.parseInt(text.trim());
    }

    /** Parses with the NumberStyles flags: hexadecimal digits when AllowHexSpecifier is set. */
    public static int parse(String text, int styles) {
        if ((styles & ALLOW_HEX_SPECIFIER) != 0) {
            return (int) Long.parseLong(text.trim(), 16);
        }
        return parse(text);
    }

    /** Parses a decimal integer written in the culture (integers carry no culture marks). */
    public static int parse(String text, CultureInfo culture) {
        return parse(text);
    }

    public static String format(int value) {
        return Integer.toString(value);
    }

    /** The unsigned byte in the radix, lower-case and without leading zeros. */
    public static String format(byte value, int radix) {
        return Integer.toString(value & 0xFF, radix);
    }

    public static String toText(int value) {
        return Integer.toString(value);
    }

    public static String toString(int value) {
        return Integer.toString(value);
    }

    /** Convert.ToInt32(object): rounds half to even. */
    public static int toInt(Object value) {
        return FloatConverter.toInt(value);
    }
}
