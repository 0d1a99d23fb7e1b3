package com.aspose.gridweb.drawing.system;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Math.Round (half to even), BitConverter.SingleToInt32Bits and Math.Log(a, base).
 */
public final class FloatUtil {

    private FloatUtil() {
    }

    public static float round(float value) {
        return (float) Math.rint(value);
    }

    /** Rounds to the given number of fractional digits, half to even. */
    public static double round(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_EVEN).doubleValue();
    }

    public static int toBits(float value) {
        return Float.floatToIntBits(value);
    }

    public static double log(double value, double base) {
        return Math.log(value) / Math.log(base);
    }
}
