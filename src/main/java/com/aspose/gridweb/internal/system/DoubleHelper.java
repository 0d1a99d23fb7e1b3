package com.aspose.gridweb.internal.system;

import java.math.BigDecimal;
import java.util.List;

/**
 * Prints and parses doubles as .NET does (Double.ToString / Double.Parse, invariant culture):
 * the shortest text that reads back to the same value, without a trailing ".0", in
 * exponent form ("1E-05", "1.5E+20") outside the range 1E-05 to 1E+15.
 */
public final class DoubleHelper {

    private DoubleHelper() {
    }

    public static String format(double value) {
        return format(Double.toString(value), value, 15);
    }

    public static String doubleToString(double value) {
        return format(value);
    }

    /** Prints a float the same way, with the exponent form from 1E+07 on. */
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
        if (exponent >= -5 && exponent < maxExponent) {
            return decimal.toPlainString();
        }
        BigDecimal mantissa = decimal.movePointLeft(exponent);
        String text = mantissa.toPlainString();
        String sign = exponent < 0 ? "-" : "+";
        int digits = Math.abs(exponent);
        return text + "E" + sign + (digits < 10 ? "0" : "") + digits;
    }

    public static double parse(String text) {
        return Double.parseDouble(text.trim());
    }

    /** The list's numbers as an array. */
    public static double[] toArray(List<?> values) {
        double[] result = new double[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Number) values.get(i)).doubleValue();
        }
        return result;
    }
}
