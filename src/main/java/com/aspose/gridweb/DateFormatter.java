package com.aspose.gridweb;

/**
 * Formats chart values and dates with Excel number format codes; the work is LabelFormatter2's.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    /** A date as the format shows it, by its serial number in the date system. */
    static String formatDate(ChartSettings settings, DateTime date, String format, boolean date1904) {
        return LabelFormatter2.format(settings, date, format, false, date1904);
    }

    /** A value as the format shows it, in the date system of the settings. */
    static String formatValue(ChartSettings settings, Object value, String format) {
        return LabelFormatter2.format(settings, value, format, false, settings);
    }

    static String format(ChartSettings settings, DateTime date, String format, boolean date1904) {
        return formatDate(settings, date, format, date1904);
    }

    static String format(ChartSettings settings, Object value, String format) {
        return formatValue(settings, value, format);
    }
}
