package com.aspose.gridweb;

/**
 * Measures text and converts its sizes.
 */
public final class MeasureUtil {
}
