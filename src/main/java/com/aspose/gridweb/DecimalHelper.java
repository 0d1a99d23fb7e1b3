package com.aspose.gridweb;

/**
 * Converts between decimals and doubles.
 */
public final class DecimalHelper {
}
