package com.aspose.gridweb;

/**
 * Compares numbers as Excel does: equal when they agree to 15 significant digits.
 */
public final class NumberComparer {
    private NumberComparer() {
    }

    static boolean areEqual(double x, double y) {
        if (x == y) {
            return true;
        }
        double scale = Math.max(Math.abs(x), Math.abs(y));
        // Relative tolerance: 1e15 and 1e15 + 0.5 are equal, but 0 equals only 0, and NaN equals
        // nothing.
        return Math.abs(x - y) <= scale * 1e-15;
    }
}
