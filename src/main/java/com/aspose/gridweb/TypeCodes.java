package com.aspose.gridweb;

import java.math.BigDecimal;

/**
 * Gives the type codes of values, as System.TypeCode numbers them.
 */
public final class TypeCodes {
    private TypeCodes() {
    }

    /** 0 none, 3 boolean, 4 char, 5 byte, 7 short, 9 int, 11 long, 13 float, 14 double, 15 decimal, 16 date, 18 string, 1 any other object. */
    static int getTypeCode(Class<?> type) {
        if (type == null) {
            return 0;
        }
        if (type == Boolean.class) {
            return 3;
        }
        if (type == Character.class) {
            return 4;
        }
        if (type == Byte.class) {
            return 5;
        }
        if (type == Short.class) {
            return 7;
        }
        if (type == Integer.class) {
            return 9;
        }
        if (type == Long.class) {
            return 11;
        }
        if (type == Float.class) {
            return 13;
        }
        if (type == Double.class) {
            return 14;
        }
        if (type == BigDecimal.class) {
            return 15;
        }
        if (type == DateTime.class) {
            return 16;
        }
        if (type == String.class) {
            return 18;
        }
        return 1;
    }

    /** The type code, as getTypeCode gives it. */
    static int a(Class<?> type) {
        return getTypeCode(type);
    }
}
