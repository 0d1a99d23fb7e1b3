package com.aspose.gridweb;

/**
 * Parses decimal numbers.
 */
public final class DecimalParser {
}
