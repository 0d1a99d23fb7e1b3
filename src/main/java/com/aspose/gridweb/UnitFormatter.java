package com.aspose.gridweb;

/**
 * Formats lengths as CSS pixel values.
 */
public final class UnitFormatter {
}
