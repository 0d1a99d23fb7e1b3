package com.aspose.gridweb;

/**
 * Formats numbers.
 */
public final class NumberFormatter {
}
