package com.aspose.gridweb;

/**
 * Shifts the rows and columns of ranges.
 */
public final class RangeUtil {
}
