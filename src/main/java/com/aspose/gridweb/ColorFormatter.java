package com.aspose.gridweb;

/**
 * Formats and parses colours as HTML colours.
 */
public final class ColorFormatter {
}
