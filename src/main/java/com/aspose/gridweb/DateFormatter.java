package com.aspose.gridweb;

/**
 * Formats dates for charts and cells.
 */
public final class DateFormatter {
}
