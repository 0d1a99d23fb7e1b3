package com.aspose.gridweb.internal.system;

/**
 * The C# "as" conversion: the value as the given type, or null when it is not of that type.
 */
public final class ObjectCast {

    private ObjectCast() {
    }

    public static <T> T as(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static <T> T tryCast(Object value, Class<T> type) {
        return as(value, type);
    }

    public static <T> T cast(Object value, Class<T> type) {
        return as(value, type);
    }

    public static <T> T castOrNull(Object value, Class<T> type) {
        return as(value, type);
    }

    /** The value as the type the caller expects (an unchecked C# cast). */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value) {
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value) {
        return (T) value;
    }
}
