package com.aspose.gridweb;

/**
 * Converts the angles of shape outlines in degrees to radians.
 */
public final class AngleUtil {
    private AngleUtil() {
    }

    static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }
}
