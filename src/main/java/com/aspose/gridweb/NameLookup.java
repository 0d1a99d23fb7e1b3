/*
 * Reads a number from culture-formatted text in one left-to-right pass: tryParse peels off
 * parentheses, a trailing percent sign, a sign, a currency symbol and a second minus in that
 * order, then builds a plain string from grouped integer digits, decimals and an exponent for
 * Double.parseDouble. setFormat then picks a format from what was seen. Both write into the one
 * CellResult field, so each successful call overwrites the object the previous call returned,
 * while a failed call leaves it untouched.
 */
package com.aspose.gridweb;

import java.text.DecimalFormatSymbols;

/**
 * Parses numbers written in a culture: sign or parentheses, currency symbol, group separators, decimals, exponent
 * and percent sign; the result keeps the number (type 4) and the number format its writing implies.
 */
public class NameLookup {
    private final DecimalFormatSymbols symbols;
    private final CellResult result = new CellResult();
    /**
     * Set by tryParse only when it matches a currency symbol, and read by setFormat only in that
     * same case, so a symbol from an earlier call never reaches a format.
     */
    private String currencyText = "$";

    public NameLookup(ParseSettings settings) {
        this.symbols = settings.getNumberFormat();
    }

    /** Parses the text; the result when it is a number, else null. */
    public CellResult tryParse(String text) {
        String s = text.trim();
        if (s.isEmpty()) {
            return null;
        }
        boolean negative = false;
        // Accounting negatives: the length test needs at least one character between the
        // parentheses, so "()" alone is not stripped.
        if (s.length() > 2 && s.charAt(0) == '(' && s.charAt(s.length() - 1) == ')') {
            negative = true;
            s = s.substring(1, s.length() - 1).trim();
        }
        boolean percent = false;
        if (s.endsWith("%") || s.endsWith(String.valueOf(symbols.getPercent()))) {
            percent = true;
            s = s.substring(0, s.length() - 1).trim();
        }
        String currency = symbols.getCurrencySymbol();
        boolean hasCurrency = false;
        if (s.startsWith("-") || s.startsWith("+")) {
            // XOR, so a minus inside parentheses flips the sign back: "(-5)" parses as 5.
            negative ^= s.charAt(0) == '-';
            s = s.substring(1).trim();
        }
        if (currency != null && !currency.isEmpty() && s.startsWith(currency)) {
            hasCurrency = true;
            currencyText = currency;
            s = s.substring(currency.length()).trim();
        } else if (s.startsWith("$")) {
            hasCurrency = true;
            currencyText = "$";
            s = s.substring(1).trim();
        }
        // Allows the minus after the symbol, as in "$-5"; a minus after an earlier one stays in
        // place, stops the digit scan and makes the text fail.
        if (!negative && s.startsWith("-")) {
            negative = true;
            s = s.substring(1).trim();
        }
        char decimal = symbols.getDecimalSeparator();
        char group = symbols.getGroupingSeparator();
        if (group == '\u00A0' || group == '\u202F') {
            s = s.replace(' ', group);
        }
        StringBuilder digits = new StringBuilder();
        int i = 0;
        int n = s.length();
        int groupDigits = -1;
        boolean grouped = false;
        int intDigits = 0;
        while (i < n) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
                intDigits++;
                if (groupDigits >= 0) {
                    groupDigits++;
                }
            } else if (c == group && intDigits > 0 && (groupDigits < 0 || groupDigits == 3)) {
                // The first group may hold at most three digits: "1,234,567" passes, "1234,567"
                // returns null.
                if (groupDigits < 0 && intDigits > 3) {
                    return null;
                }
                grouped = true;
                groupDigits = 0;
            } else {
                break;
            }
            i++;
        }
        // The last group must be complete too, so "12,34" is rejected.
        if (grouped && groupDigits != 3) {
            return null;
        }
        int decimals = 0;
        // The culture's decimal separator becomes '.' for Double.parseDouble; ".5" and "5." are
        // both accepted.
        if (i < n && s.charAt(i) == decimal) {
            digits.append('.');
            i++;
            while (i < n && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                digits.append(s.charAt(i));
                decimals++;
                i++;
            }
        }
        // Text left with no digits, such as "$" or "%", is not a number.
        if (intDigits + decimals == 0) {
            return null;
        }
        boolean exponent = false;
        if (i < n && (s.charAt(i) == 'E' || s.charAt(i) == 'e')) {
            int start = i + 1;
            int j = start;
            if (j < n && (s.charAt(j) == '+' || s.charAt(j) == '-')) {
                j++;
            }
            int expStart = j;
            while (j < n && s.charAt(j) >= '0' && s.charAt(j) <= '9') {
                j++;
            }
            if (j == expStart) {
                return null;
            }
            digits.append('E').append(s, start, j);
            exponent = true;
            i = j;
        }
        // Anything left over, such as a unit after the number, makes the whole text fail.
        if (i != n) {
            return null;
        }
        double value;
        try {
            value = Double.parseDouble(digits.toString());
        } catch (NumberFormatException e) {
            return null;
        }
        if (negative) {
            value = -value;
        }
        if (percent) {
            value /= 100;
        }
        // Example: "(1,234.50)" gives -1234.5 with two decimals and grouping seen, so setFormat
        // chooses "#,##0.00".
        result.setType(4);
        result.setValue(value);
        setFormat(percent, hasCurrency, grouped, exponent, decimals);
        return result;
    }

    /** The format the writing implies, with its built-in index where there is one (-1 otherwise). */
    private void setFormat(boolean percent, boolean currency, boolean grouped, boolean exponent, int decimals) {
        String format = null;
        int index = -1;
        // Flags are checked in priority order, exponent over percent over currency over grouping;
        // the decimal count only chooses between two decimals and none, so "1.5%" gets "0.00%".
        if (exponent) {
            format = "0.00E+00";
            index = 11;
        } else if (percent) {
            format = decimals > 0 ? "0.00%" : "0%";
            index = decimals > 0 ? 10 : 9;
        } else if (currency) {
            String prefix = "$".equals(currencyText) ? "\\$" : "\"" + currencyText + "\"";
            format = prefix + (decimals > 0 ? "#,##0.00" : "#,##0");
        } else if (grouped) {
            format = decimals > 0 ? "#,##0.00" : "#,##0";
            index = decimals > 0 ? 4 : 3;
        }
        // Text such as "42" sets no flag, leaving the format null and the index -1.
        result.setFormat(format);
        result.setFormatIndex(index);
    }

    /** The result of the last successful parse. */
    public CellResult getResult() {
        return result;
    }
}
