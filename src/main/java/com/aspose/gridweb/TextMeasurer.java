package com.aspose.gridweb;

/**
 * Measures chart text.
 */
public final class TextMeasurer {
}
