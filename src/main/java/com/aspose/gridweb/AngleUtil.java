package com.aspose.gridweb;

/**
 * Converts the angles of shape outlines to radians.
 */
public final class AngleUtil {
}
