package com.aspose.gridweb;

/**
 * Formats chart values and dates with Excel number format codes; the work is ChartNumberFormatter's.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    /** A date as the format shows it, by its serial number in the date system. */
    static String formatDate(ChartSettings settings, DateTime date, String format, boolean date1904) {
        return ChartNumberFormatter.format(settings, date, format, false, date1904);
    }

    /** A value as the format shows it, in the date system of the settings. */
    static String formatValue(ChartSettings settings, Object value, String format) {
        return ChartNumberFormatter.format(settings, value, format, false, settings);
    }

    static String format(ChartSettings settings, DateTime date, String format, boolean date1904) {
        return formatDate(settings, date, format, date1904);
    }

    static String format(ChartSettings settings, Object value, String format) {
        return formatValue(settings, value, format);
    }

    /**
     * Whether a number format shows the value as a date or time: the section the value takes (negative, zero or
     * the first) has day, month, year, hour or second codes outside quotes, or an elapsed-time bracket ([h]).
     */
    static boolean isDateFormat(ChartSettings settings, String format, Object value) {
        // Null, empty and General are never date formats.
        if (format == null || format.isEmpty() || format.equalsIgnoreCase("General")) {
            return false;
        }
        // sections split at semicolons outside quotes
        String[] sections = format.split(";(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
        // A non-number value is read as 1 and takes the first section.
        double number = value instanceof Number ? ((Number) value).doubleValue() : 1;
        // With "0;-0;\"z\"", -5 takes section 1 and 0 takes section 2; with two sections, 0 takes
        // section 0.
        String section = sections[number < 0 && sections.length > 1 ? 1 : number == 0 && sections.length > 2 ? 2 : 0];
        boolean quoted = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (quoted) {
                continue;
            } else if (c == '\\') {
                // A backslash skips the next character, so \d is literal, not a day code.
                i++;
            } else if (c == '[') {
                int close = section.indexOf(']', i);
                // A bracket with no closing ] makes the whole format not a date.
                if (close < 0) {
                    return false;
                }
                // Only [h], [m] or [s] runs count as elapsed time; colour and condition brackets
                // are skipped.
                if (section.substring(i + 1, close).matches("(?i)h+|m+|s+")) {
                    return true;
                }
                i = close;
            } else if ("yYdDhHsS".indexOf(c) >= 0) {
                return true;
            } else if ((c == 'm' || c == 'M') && section.indexOf('0') < 0 && section.indexOf('#') < 0) {
                return true;
            }
        }
        return false;
    }
}
