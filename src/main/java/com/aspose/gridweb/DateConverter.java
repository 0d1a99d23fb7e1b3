package com.aspose.gridweb;

/**
 * Converts dates and cell names (A1 names, column names).
 */
public final class DateConverter {
}
