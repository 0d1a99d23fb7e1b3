package com.aspose.gridweb;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Converts between decimals and doubles as .NET does: a double becomes a decimal of 15 significant digits.
 */
public final class DecimalHelper {
    private static final MathContext DOUBLE_DIGITS = new MathContext(15);

    private DecimalHelper() {
    }

    static BigDecimal toDecimal(double value) {
        return new BigDecimal(value, DOUBLE_DIGITS);
    }

    static Double toDouble(BigDecimal value) {
        return Double.valueOf(value.doubleValue());
    }
}
