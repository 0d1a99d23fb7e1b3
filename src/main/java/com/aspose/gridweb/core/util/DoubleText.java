package com.aspose.gridweb.core.util;

import java.math.BigDecimal;

/**
 * Prints and parses numbers in the invariant culture, as the file formats write them: the
 * shortest text that reads back to the same value, without a trailing ".0", in exponent
 * form ("1E-05", "1.5E+20") below 1E-04 and from 1E+15 on (1E+07 for floats).
 */
public final class DoubleText {

    private DoubleText() {
    }

    public static String format(double value) {
        return format(Double.toString(value), value, 15);
    }

    public static String format(float value) {
        return format(Float.toString(value), value, 7);
    }

    private static String format(String javaText, double value, int maxExponent) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        if (value == 0) {
            return "0";
        }
        BigDecimal decimal = new BigDecimal(javaText).stripTrailingZeros();
        int exponent = decimal.precision() - decimal.scale() - 1;
        if (exponent > -5 && exponent < maxExponent) {
            return decimal.toPlainString();
        }
        String mantissa = decimal.movePointLeft(exponent).toPlainString();
        int digits = Math.abs(exponent);
        return mantissa + "E" + (exponent < 0 ? "-" : "+") + (digits < 10 ? "0" : "") + digits;
    }

    public static double parse(String text) {
        return Double.parseDouble(text.trim());
    }
}
