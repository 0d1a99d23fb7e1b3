package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The values of a series' error bars: Excel's type (0 fixed value, 1 percentage, 2 standard deviation, 3 standard
 * error, 4 custom), which bars show (0 both, 1 plus, 2 minus, 3 none), the amount, and the custom plus and minus values.
 */
public class ValueSourceOptions {
    private int valueType;
    private int displayType;
    private double amount = 1;
    private ArrayList plusValues = new ArrayList();
    private ArrayList minusValues = new ArrayList();

    public int getValueType() {
        return valueType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public double getAmount() {
        return amount;
    }

    public ArrayList getPlusValues() {
        return plusValues;
    }

    public ArrayList getMinusValues() {
        return minusValues;
    }

    /** A custom value as a number: numbers as they are, numeric text parsed, anything else 0. */
    public double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException notNumber) {
                return 0;
            }
        }
        return 0;
    }

    /** Excel's standard error of the first count values: the sample standard deviation over the square root of n. */
    public double getStandardError(SeriesPointList points, int count) {
        int n = 0;
        double sum = 0;
        double squares = 0;
        for (int i = 0; i < count; i++) {
            SeriesPoint point = points.get(i);
            if (point != null && !point.isEmpty()) {
                sum += point.getValue();
                squares += point.getValue() * point.getValue();
                n++;
            }
        }
        if (n < 2) {
            return 0;
        }
        double variance = (squares - sum * sum / n) / (n - 1);
        return Math.sqrt(Math.max(0, variance)) / Math.sqrt(n);
    }
}
