package com.aspose.gridweb;

/**
 * Converts dates to their serial numbers.
 */
public final class DateSerial {
}
