package com.aspose.gridweb;

/**
 * Tells whether text is a number.
 */
public final class NumberCheck {
    private NumberCheck() {
    }

    /** True for an integer: an optional sign and digits. */
    static boolean isNumeric(String text) {
        String value = text.trim();
        int start = value.startsWith("-") || value.startsWith("+") ? 1 : 0;
        if (value.length() == start) {
            return false;
        }
        for (int i = start; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True for a decimal number such as "-12.5" or "1e3". */
    static boolean isNumber(String text) {
        String value = text.trim();
        if (value.isEmpty() || !Character.isDigit(value.charAt(value.length() - 1)) && value.charAt(value.length() - 1) != '.') {
            return false;
        }
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
