package com.aspose.gridweb;

/**
 * Converts shape and layout angles in degrees to radians.
 */
public final class AngleConverter {
    private AngleConverter() {
    }

    static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }
}
