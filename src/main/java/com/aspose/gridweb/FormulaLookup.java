/*
 * Recognises a date, with an optional time, in trimmed text and fills one reused result. tryParse
 * tries the year-first pattern, then the year-last one, and parses any trailing time with TIME.
 * LocalDateTime then rejects impossible values, and the format is chosen by whether a time,
 * seconds and AM/PM appeared.
 */
package com.aspose.gridweb;

import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses dates written in a culture, with an optional time: year first (2024-03-31), or day and month in the
 * culture's order (month first unless the culture writes decimals with a comma); the result keeps the date
 * (type 1) and the built-in format its writing implies.
 */
public class FormulaLookup {
    private static final Pattern YEAR_FIRST =
        Pattern.compile("(\\d{4})[-/.](\\d{1,2})[-/.](\\d{1,2})(?:[ T]+(.+))?");
    private static final Pattern YEAR_LAST =
        Pattern.compile("(\\d{1,2})[-/.](\\d{1,2})[-/.](\\d{2}|\\d{4})(?:\\s+(.+))?");
    private static final Pattern TIME =
        Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,3}))?)?\\s*([AaPp][Mm])?");

    private final boolean dayFirst;
    /**
     * Each successful tryParse overwrites and returns this same object, so a caller holding an
     * earlier result sees it change.
     */
    private final DateResult result = new DateResult();

    public FormulaLookup(ParseSettings settings) {
        // Day-month order is inferred only from a comma decimal separator; the date separator is
        // never consulted.
        this.dayFirst = settings.getNumberFormat().getDecimalSeparator() == ',';
    }

    /** Parses the text; the result when it is a date, else null. */
    public CellResult tryParse(String text) {
        String s = text.trim();
        int year;
        int month;
        int day;
        String time;
        Matcher m = YEAR_FIRST.matcher(s);
        if (m.matches()) {
            year = Integer.parseInt(m.group(1));
            month = Integer.parseInt(m.group(2));
            day = Integer.parseInt(m.group(3));
            time = m.group(4);
        } else {
            m = YEAR_LAST.matcher(s);
            if (!m.matches()) {
                return null;
            }
            int first = Integer.parseInt(m.group(1));
            int second = Integer.parseInt(m.group(2));
            // For "03/04/2024", dayFirst gives 3 April, otherwise 4 March.
            month = dayFirst ? second : first;
            day = dayFirst ? first : second;
            year = Integer.parseInt(m.group(3));
            if (m.group(3).length() == 2) {
                // Two-digit years pivot at 30: 29 becomes 2029, 30 becomes 1930.
                year += year < 30 ? 2000 : 1900;
            }
            time = m.group(4);
        }
        int hour = 0;
        int minute = 0;
        int second = 0;
        int millis = 0;
        boolean hasTime = time != null;
        boolean hasSeconds = false;
        boolean twelveHour = false;
        if (hasTime) {
            Matcher t = TIME.matcher(time.trim());
            if (!t.matches()) {
                return null;
            }
            hour = Integer.parseInt(t.group(1));
            minute = Integer.parseInt(t.group(2));
            hasSeconds = t.group(3) != null;
            second = hasSeconds ? Integer.parseInt(t.group(3)) : 0;
            // Fraction digits are right-padded to milliseconds: ".5" gives 500, ".05" gives 50.
            millis = t.group(4) != null ? Integer.parseInt((t.group(4) + "00").substring(0, 3)) : 0;
            if (t.group(5) != null) {
                twelveHour = true;
                if (hour < 1 || hour > 12) {
                    return null;
                }
                boolean pm = Character.toUpperCase(t.group(5).charAt(0)) == 'P';
                // 12 AM becomes 0 and 12 PM stays 12; 3 PM gives 3 % 12 + 12 = 15.
                hour = hour % 12 + (pm ? 12 : 0);
            }
        }
        LocalDateTime value;
        try {
            // Month 13, February 30, hour 25 or minute 60 throw here, and the text is then not a
            // date.
            value = LocalDateTime.of(year, month, day, hour, minute, second, millis * 1_000_000);
        } catch (DateTimeException e) {
            return null;
        }
        result.setType(1);
        result.setValue(new DateTime(value));
        // Only a plain date and a 24-hour time without seconds carry a built-in index (14, 22);
        // the other writings set -1 and keep only the format code.
        if (!hasTime) {
            result.setFormat("m/d/yyyy");
            result.setFormatIndex(14);
        } else if (twelveHour) {
            result.setFormat(hasSeconds ? "m/d/yyyy h:mm:ss AM/PM" : "m/d/yyyy h:mm AM/PM");
            result.setFormatIndex(-1);
        } else {
            result.setFormat(hasSeconds ? "m/d/yyyy h:mm:ss" : "m/d/yyyy h:mm");
            result.setFormatIndex(hasSeconds ? -1 : 22);
        }
        return result;
    }

    /** The result of the last successful parse. */
    public CellResult getResult() {
        return result;
    }
}
