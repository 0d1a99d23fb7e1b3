package com.aspose.gridweb.runtime.system;

/**
 * Text of a value (Object.ToString / StringBuilder.ToString / Convert.ToString); a null value
 * gives null, as the C# "as string" conversion does.
 */
public final class StringConverter {

    private StringConverter() {
    }

    public static String asString(Object value) {
        return value == null ? null : value.toString();
    }

    public static String toText(Object value) {
        return asString(value);
    }

    public static String toStr(Object value) {
        return asString(value);
    }

    public static String convert(Object value) {
        return asString(value);
    }

    public static String builderToString(StringBuilder builder) {
        return asString(builder);
    }

    public static String valueToString(Object value) {
        return asString(value);
    }

    /** Appends the text of the value, as StringBuilder.Append(value) does. */
    public static void append(StringBuilder builder, Object value) {
        builder.append(value);
    }
}
