package com.aspose.gridweb;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Writes numbers as Excel writes them in formulas: up to 15 significant digits, without exponent or trailing zeros.
 */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static void append(double value, StringBuilder sb, char decimalSeparator) {
        if (value == 0) {
            sb.append('0');
            return;
        }
        String text = new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros().toPlainString();
        sb.append(decimalSeparator == '.' ? text : text.replace('.', decimalSeparator));
    }
}
