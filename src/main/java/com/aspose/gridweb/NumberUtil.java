package com.aspose.gridweb;

/**
 * Number helpers (rounding and conversion).
 */
public final class NumberUtil {
}
