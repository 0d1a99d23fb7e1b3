package com.aspose.gridweb.internal.system;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers over boxed values: hashtable keys, boxing and the .NET TypeCode of a value.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /** The key a value is filed under in a hashtable: the value itself (its equals/hashCode). */
    public static Object keyOf(Object value) {
        return value;
    }

    /** Boxes a value; the boxing of the argument does the work. */
    public static Object of(Object value) {
        return value;
    }

    /** The System.TypeCode number of the value's type (Empty 0, Object 1, Boolean 3 ... String 18). */
    public static int getTypeCode(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 3;
        }
        if (value instanceof Character) {
            return 4;
        }
        if (value instanceof Byte) {
            return 5;
        }
        if (value instanceof Short) {
            return 7;
        }
        if (value instanceof Integer) {
            return 9;
        }
        if (value instanceof Long) {
            return 11;
        }
        if (value instanceof BigInteger) {
            return 12;
        }
        if (value instanceof Float) {
            return 13;
        }
        if (value instanceof Double) {
            return 14;
        }
        if (value instanceof BigDecimal) {
            return 15;
        }
        if (value instanceof Date || value instanceof Calendar) {
            return 16;
        }
        if (value instanceof String) {
            return 18;
        }
        return 1;
    }
}
