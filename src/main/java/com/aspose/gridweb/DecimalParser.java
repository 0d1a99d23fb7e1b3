package com.aspose.gridweb;

/**
 * Parses the fractions of VML attributes: a decimal number, or a fixed-point number of 1/65536 ending in 'f'.
 */
public final class DecimalParser {
    private DecimalParser() {
    }

    static double parse(String value) {
        String text = value.trim();
        if (text.endsWith("f")) {
            return Double.parseDouble(text.substring(0, text.length() - 1)) / 65536.0;
        }
        return Double.parseDouble(text);
    }
}
