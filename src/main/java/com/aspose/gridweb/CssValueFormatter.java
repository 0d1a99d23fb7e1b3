package com.aspose.gridweb;

/**
 * Formats values as CSS values.
 */
public final class CssValueFormatter {
}
