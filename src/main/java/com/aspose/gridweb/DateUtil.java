package com.aspose.gridweb;

/**
 * Converts lengths between units and gives the screen resolution.
 */
public final class DateUtil {
}
