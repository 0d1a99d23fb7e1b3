package com.aspose.gridweb;

/**
 * Measures and draws rotated chart text.
 */
public final class TextMeasurer2 {
}
