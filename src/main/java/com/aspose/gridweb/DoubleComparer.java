package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import java.math.BigDecimal;

/**
 * Number helpers of the chart axis layout: distances, magnitudes, decimal digits and rounding of scale values, and
 * the square plot of radar charts.
 */
public final class DoubleComparer {
    private DoubleComparer() {
    }

    public static double distance(double a, double b) {
        return Math.abs(a - b);
    }

    /** The number of digits before the decimal point of the value (negative for values below 0.1). */
    public static double getMagnitude(double value) {
        return value == 0 ? 0 : Math.floor(Math.log10(Math.abs(value))) + 1;
    }

    /** The decimal digits the value needs, at most 15. */
    public static int getDecimalDigits(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        BigDecimal decimal = new BigDecimal(Double.toString(value)).stripTrailingZeros();
        return Math.max(0, Math.min(15, decimal.scale()));
    }

    public static int getDecimalDigits(Double value) {
        return getDecimalDigits(value.doubleValue());
    }

    public static double round(double value, int digits) {
        return MathUtil.round(value, digits);
    }

    /** The value without the noise of float arithmetic (rounded to 1/10000). */
    public static float round(float value) {
        return Math.round(value * 10000f) / 10000f;
    }

    /** The largest centred square of the rectangle: the plot of a radar chart. */
    public static void adjustBounds(Rectangle[] rect) {
        Rectangle r = rect[0];
        int side = Math.min(r.getWidth(), r.getHeight());
        rect[0] = new Rectangle(r.getX() + (r.getWidth() - side) / 2, r.getY() + (r.getHeight() - side) / 2, side, side);
    }
}
