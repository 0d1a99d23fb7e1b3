package com.aspose.gridweb;

/**
 * Adjusts colours and their brightness.
 */
public final class ColorUtils {
}
