package com.aspose.gridweb.internal.system;

import com.aspose.gridweb.drawing.system.FloatUtil;

/**
 * Math.Round(value, digits) of the obfuscated chart code.
 */
public final class MathHelper {

    private MathHelper() {
    }

    public static double b(double value, int digits) {
        return FloatUtil.round(value, digits);
    }
}
