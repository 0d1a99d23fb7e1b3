/*
 * Formats chart values for display with Excel number format codes and picks the colour a code
 * gives. format chooses a section of the code by the value's sign and kind, strips colour and
 * condition brackets, and then hands the section to general, formatDate or formatNumber. getColor
 * picks its section by the same sign rules, but reads the brackets before they are stripped. Both
 * paths cut the code with split. Dates go through toDateTime, which turns an Excel serial into a
 * LocalDateTime under the 1900 or 1904 system, and drawText passes label text to AxisDrawing with
 * an alignment-clamped StringFormat.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Formats chart label values with Excel number format codes (sections, colours, digits, grouping, percent,
 * scientific, literal text, dates and times) and picks the colours the codes give.
 */
public final class ChartNumberFormatter {
    /** The space, in pixels, between a data label's frame and its text. */
    public static int padding = 2;

    /**
     * Colour names a bracket may hold, compared in lower case; the name at index i pairs with
     * COLOR_VALUES[i].
     */
    private static final String[] COLORS = { "black", "blue", "cyan", "green", "magenta", "red", "white", "yellow" };
    /**
     * Opaque ARGB values in the same order as COLORS, so [Red] gives 0xFFFF0000.
     */
    private static final int[] COLOR_VALUES = { 0xFF000000, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFF00FF,
            0xFFFF0000, 0xFFFFFFFF, 0xFFFFFF00 };

    /**
     * All members are static and no instance is made.
     */
    private ChartNumberFormatter() {
    }

    /**
     * The value as the format shows it; a format linked to a source that is General shows numbers in the shortest
     * form. Text values pass through the text section.
     */
    public static String format(ChartSettings settings, Object value, String format, boolean linked, boolean date1904) {
        if (value == null) {
            return "";
        }
        // A category with text shows that text untouched; otherwise its value is formatted with
        // the same arguments, so it takes the number or date sections.
        if (value instanceof CategoryEntry) {
            CategoryEntry entry = (CategoryEntry) value;
            return entry.hasText() ? entry.getText() : format(settings, entry.getValue(), format, linked, date1904);
        }
        // A date value becomes its serial number under the chosen date system, so it takes the
        // same sections as any other number.
        if (value instanceof DateTime) {
            value = Double.valueOf(AxisDrawing.toSerialNumber((DateTime) value, date1904));
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
        }
        // Text and other non-numbers use the fourth section, with brackets and quotes removed and
        // each @ replaced by the text. With 0;-0;0;"Item: "@ the value abc shows as Item: abc.
        // Without a fourth section the text shows as it is.
        if (!(value instanceof Number)) {
            String text = String.valueOf(value);
            String section = section(format, 3);
            return section == null ? text : stripBrackets(section).replace("\"", "").replace("@", text);
        }
        double number = ((Number) value).doubleValue();
        if (format == null || format.length() == 0 || format.equalsIgnoreCase("General")) {
            return general(number);
        }
        // A negative value with two or more sections uses the second and loses its sign, so that
        // section must show any minus itself: with 0;(0) the value -5 shows as (5). Zero uses the
        // third section when there are three, and every other value uses the first. With a single
        // section, a negative keeps its sign and formatNumber places the minus.
        String[] sections = split(format);
        String code;
        if (number < 0 && sections.length > 1) {
            code = sections[1];
            number = -number;
        } else if (number == 0 && sections.length > 2) {
            code = sections[2];
        } else {
            code = sections[0];
        }
        // Colours and conditions are dropped here; elapsed-time brackets stay for formatDate.
        code = stripBrackets(code);
        // A chosen section that is only General still goes through general, with the sign already
        // removed when the second section was taken.
        if (code.equalsIgnoreCase("General")) {
            return general(number);
        }
        if (isDateCode(code)) {
            return formatDate(number, code, date1904);
        }
        return formatNumber(number, code);
    }

    /** As format, with the date system of the settings. */
    public static String format(ChartSettings settings, Object value, String format, boolean linked,
            ChartSettings dates) {
        return format(settings, value, format, linked, dates.isDate1904());
    }

    public static String formatLabel(ChartSettings settings, Object value, String format, boolean linked,
            boolean date1904) {
        return format(settings, value, format, linked, date1904);
    }

    public static String formatValue(ChartSettings settings, Object value, String format, boolean linked,
            boolean date1904) {
        return format(settings, value, format, linked, date1904);
    }

    /** The colour the format gives the value ([Red] and the like), or the default colour. */
    public static Color getColor(Object value, String format, Color defaultColor) {
        // The section is picked as format picks it, but its brackets are still present, which is
        // where colour names live.
        String code = sectionFor(value, format);
        if (code == null) {
            return defaultColor;
        }
        // Each bracketed name is tried in turn and the first known colour wins. Condition brackets
        // such as [>100] give no colour, and an unclosed bracket ends the search. With
        // [Blue]0;[Red]-0 the value -3 picks [Red]-0 and returns red.
        int open = code.indexOf('[');
        while (open >= 0) {
            int close = code.indexOf(']', open);
            if (close < 0) {
                break;
            }
            String name = code.substring(open + 1, close).toLowerCase(Locale.ROOT);
            for (int i = 0; i < COLORS.length; i++) {
                if (COLORS[i].equals(name)) {
                    return Color.fromArgb(COLOR_VALUES[i]);
                }
            }
            open = code.indexOf('[', close);
        }
        return defaultColor;
    }

    public static Color getLabelColor(Object value, String format, Color defaultColor) {
        return getColor(value, format, defaultColor);
    }

    /**
     * The double is boxed so that it takes the number sections.
     */
    public static Color getValueColor(double value, String format, Color defaultColor) {
        return getColor(Double.valueOf(value), format, defaultColor);
    }

    public static Color resolveColor(Object value, String format, Color defaultColor) {
        return getColor(value, format, defaultColor);
    }

    public static Color colorFor(Object value, String format, Color defaultColor) {
        return getColor(value, format, defaultColor);
    }

    /** A negative value takes the alternative colour when one is set (Excel's "invert if negative" labels). */
    public static Color colorFor(Object value, Color alternative, Color defaultColor) {
        // Zero, positive and non-numeric values, and a null or empty alternative, give the default
        // colour.
        if (value instanceof Number && ((Number) value).doubleValue() < 0 && alternative != null && !alternative.isEmpty()) {
            return alternative;
        }
        return defaultColor;
    }

    /** Whether the format shows the value in red. */
    public static boolean isRedFormat(Object value, String format) {
        // A section that names [Red] gives true; the empty colour is only the fallback passed to
        // getColor.
        return getColor(value, format, Color.getEmpty()).toArgb() == 0xFFFF0000;
    }

    /** Draws a data label's text in the rectangle, turned by the rotation, aligned (0 near, 1 centre, 2 far). */
    public static void drawText(Canvas canvas, DataLabel label, Rectangle rect, String text, int rotation,
            TextFont font, Color color, int horizontalAlignment, int verticalAlignment) {
        // Null or empty text draws nothing.
        if (text == null || text.length() == 0) {
            return;
        }
        StringFormat format = new StringFormat(StringFormat.getGenericDefault());
        // The StringFormat alignments are clamped to 0..2, while drawRotatedText receives the
        // alignment values as they were passed.
        format.setAlignment(Math.max(0, Math.min(2, horizontalAlignment)));
        format.setLineAlignment(Math.max(0, Math.min(2, verticalAlignment)));
        AxisDrawing.drawRotatedText(canvas, rect, text, rotation, font, color, horizontalAlignment,
                verticalAlignment, format);
    }

    /**
     * Mirrors the section choice in format, but any value that is not a Number (text, boolean,
     * category entry or date) reads the fourth section. It gets null when there is none, and
     * getColor turns that into the default colour.
     */
    private static String sectionFor(Object value, String format) {
        if (format == null) {
            return null;
        }
        String[] sections = split(format);
        if (!(value instanceof Number)) {
            return sections.length > 3 ? sections[3] : null;
        }
        double number = ((Number) value).doubleValue();
        if (number < 0 && sections.length > 1) {
            return sections[1];
        }
        if (number == 0 && sections.length > 2) {
            return sections[2];
        }
        return sections[0];
    }

    /**
     * Gives null when format is null or has no section at that index.
     */
    private static String section(String format, int index) {
        if (format == null) {
            return null;
        }
        String[] sections = split(format);
        return index < sections.length ? sections[index] : null;
    }

    /** The sections of a format, split at semicolons outside quotes. */
    private static String[] split(String format) {
        java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
        StringBuilder part = new StringBuilder();
        boolean quoted = false;
        // Quotes stay in each part so later steps still see the literals, and a semicolon inside
        // quotes, as in "a;b"0, stays in its section. The result always has at least one part, and
        // empty sections are kept: 0;; gives 0, an empty part and another empty part.
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == ';' && !quoted) {
                parts.add(part.toString());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString());
        return parts.toArray(new String[0]);
    }

    /** The code without colour and condition brackets; elapsed-time brackets ([h], [mm]) stay. */
    private static String stripBrackets(String code) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < code.length()) {
            char c = code.charAt(i);
            // Brackets such as [Red], [$-409] and [>=100] are removed, while [h], [mm] and [SS]
            // are kept because each holds one letter repeated. An unclosed bracket ends the scan
            // and drops the rest of the code.
            if (c == '[') {
                int close = code.indexOf(']', i);
                if (close < 0) {
                    break;
                }
                String inner = code.substring(i + 1, close);
                if (inner.matches("(?i)h+|m+|s+")) {
                    result.append('[').append(inner).append(']');
                }
                i = close + 1;
            } else {
                result.append(c);
                i++;
            }
        }
        return result.toString();
    }

    /** Excel's General: up to 11 significant characters, scientific for very large or small numbers. */
    static String general(double number) {
        if (number == 0) {
            return "0";
        }
        double abs = Math.abs(number);
        // Values of 1e11 and above, or below 1e-9, switch to two-decimal scientific form:
        // 123456789012 gives 1.23E+11.
        if (abs >= 1e11 || abs < 1e-9) {
            return formatNumber(number, "0.00E+00");
        }
        // new BigDecimal(double) holds the exact binary value, so rounding to 10 significant
        // digits with HALF_UP removes binary noise. 0.1+0.2 gives 0.3, and 1/3 gives 0.3333333333.
        BigDecimal value = new BigDecimal(number).round(new java.math.MathContext(10, RoundingMode.HALF_UP));
        String text = value.stripTrailingZeros().toPlainString();
        return text.startsWith("-0") && value.signum() == 0 ? "0" : text;
    }

    /**
     * A code counts as a date code when an unquoted y, d, h or s appears. An unquoted m counts
     * only when the code holds no 0 or # anywhere, so mm is a date code, but 0.0 m formats as a
     * number with a literal m.
     */
    private static boolean isDateCode(String code) {
        boolean quoted = false;
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && "yYdDhHsS".indexOf(c) >= 0) {
                return true;
            } else if (!quoted && (c == 'm' || c == 'M') && code.indexOf('0') < 0 && code.indexOf('#') < 0) {
                return true;
            }
        }
        return false;
    }

    /** A number through the digit placeholders (0 # ?), grouping, decimals, percent, exponent and literals. */
    private static String formatNumber(double number, String code) {
        // Placeholders collect into a DecimalFormat pattern. Other characters go to the prefix
        // until the first placeholder and to the suffix after it. Once a literal follows the
        // digits, afterNumber stays set and later placeholders become suffix text, so 0 0 formats
        // 7 as 7 0.
        StringBuilder pattern = new StringBuilder();
        StringBuilder prefix = new StringBuilder();
        StringBuilder suffix = new StringBuilder();
        boolean inNumber = false;
        boolean afterNumber = false;
        boolean percent = false;
        int scale = 0;
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            // Quoted text is copied without its quotes, and an unclosed quote takes the rest of
            // the code. Setting i to the closing quote lets the loop step past it.
            if (c == '"') {
                int close = code.indexOf('"', i + 1);
                String literal = close < 0 ? code.substring(i + 1) : code.substring(i + 1, close);
                (inNumber || afterNumber ? suffix : prefix).append(literal);
                i = close < 0 ? code.length() : close;
                if (inNumber) {
                    afterNumber = true;
                    inNumber = false;
                }
            } else if (c == '\\' && i + 1 < code.length()) {
                (inNumber || afterNumber ? suffix : prefix).append(code.charAt(++i));
            } else if (c == '_' && i + 1 < code.length()) {
                // An underscore reserves the width of the next character, shown here as one space.
                i++;
                (inNumber || afterNumber ? suffix : prefix).append(' ');
            } else if (c == '*' && i + 1 < code.length()) {
                // The fill character after an asterisk is skipped and adds nothing.
                i++;
            } else if ((c == '0' || c == '#' || c == '?' || c == '.' || c == ',' || c == 'E' || c == 'e')
                    && !afterNumber) {
                // E+ or E- becomes a bare E in the pattern, and the plus sign is added back after
                // formatting.
                if ((c == 'E' || c == 'e') && i + 1 < code.length() && (code.charAt(i + 1) == '+' || code.charAt(i + 1) == '-')) {
                    pattern.append('E');
                    i++;
                } else if (c == ',' && (i + 1 >= code.length() || "0#?.".indexOf(code.charAt(i + 1)) < 0)) {
                    scale += 3;
                } else {
                    // A question mark is treated as #.
                    pattern.append(c == '?' ? '#' : c);
                }
                inNumber = true;
            } else if (c == '%') {
                // The value is multiplied by 100 once however many % signs appear, and each sign
                // stays in the text.
                percent = true;
                (inNumber || afterNumber ? suffix : prefix).append('%');
                if (inNumber) {
                    afterNumber = true;
                    inNumber = false;
                }
            } else {
                (inNumber || afterNumber ? suffix : prefix).append(c);
                if (inNumber) {
                    afterNumber = true;
                    inNumber = false;
                }
            }
        }
        if (percent) {
            number *= 100;
        }
        number /= Math.pow(10, scale);
        String body = "";
        // With no placeholders, as in a text-only section, the number itself is not shown.
        if (pattern.length() > 0) {
            // US symbols keep the point as the decimal mark and the comma as the grouping mark
            // whatever the default locale is, matching the pattern syntax.
            DecimalFormat decimal = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
            decimal.setRoundingMode(RoundingMode.HALF_UP);
            body = decimal.format(number);
            // DecimalFormat's minus is moved in front of the prefix, so "$"0 formats -5 as -$5.
            if (body.startsWith("-")) {
                body = body.substring(1);
                prefix.insert(0, '-');
            }
            // 12345 with 0.00E+00 comes out of DecimalFormat as 1.23E04 and becomes 1.23E+04;
            // negative exponents already carry their minus.
            if (pattern.indexOf("E") >= 0 && body.indexOf("E-") < 0) {
                body = body.replace("E", "E+");
            }
        }
        return prefix + body + suffix;
    }

    /** A date serial through the date and time codes (y, m, d, h, m, s, AM/PM). */
    private static String formatDate(double serial, String code, boolean date1904) {
        LocalDateTime time = toDateTime(serial, date1904);
        // Any AM/PM or A/P in the code switches every hour token to the 12-hour clock.
        boolean ampm = code.toUpperCase(Locale.ROOT).contains("AM/PM") || code.toUpperCase(Locale.ROOT).contains("A/P");
        StringBuilder out = new StringBuilder();
        boolean lastWasHour = false;
        int i = 0;
        while (i < code.length()) {
            char c = code.charAt(i);
            int run = 1;
            // A run counts repeats of the same letter in either case, so mmm and MMM both give the
            // short month name.
            while (i + run < code.length() && Character.toLowerCase(code.charAt(i + run)) == Character.toLowerCase(c)) {
                run++;
            }
            char lower = Character.toLowerCase(c);
            if (c == '"') {
                int close = code.indexOf('"', i + 1);
                out.append(close < 0 ? code.substring(i + 1) : code.substring(i + 1, close));
                i = close < 0 ? code.length() : close + 1;
                continue;
            } else if (c == '\\' && i + 1 < code.length()) {
                out.append(code.charAt(i + 1));
                i += 2;
                continue;
            } else if (c == '[' && code.indexOf(']', i) > i + 1) {
                int close = code.indexOf(']', i);
                String inner = code.substring(i + 1, close);
                long total = Math.round(serial * 86400);
                char unit = Character.toLowerCase(inner.charAt(0));
                long elapsed = unit == 'h' ? total / 3600 : unit == 'm' ? total / 60 : total;
                out.append(String.format("%0" + inner.length() + "d", elapsed));
                lastWasHour = unit == 'h';
                i = close + 1;
                continue;
            } else if (lower == 'y') {
                // One or two y give the year modulo 100 in two digits; three or more give the full
                // year.
                out.append(run <= 2 ? String.format("%02d", time.getYear() % 100) : String.valueOf(time.getYear()));
            } else if (lower == 'd') {
                // d and dd give the day number, ddd the short weekday name and longer runs the
                // full name, in US English.
                out.append(run == 1 ? String.valueOf(time.getDayOfMonth()) : run == 2
                        ? String.format("%02d", time.getDayOfMonth())
                        : time.getDayOfWeek().getDisplayName(run == 3 ? TextStyle.SHORT : TextStyle.FULL, Locale.US));
            } else if (lower == 'm') {
                // m means minutes right after an hour token or when the next letter is s, and
                // means month otherwise. So h:mm and mm:ss show minutes, while m/d/yy shows the
                // month.
                boolean minutes = lastWasHour || isBeforeSeconds(code, i + run);
                if (minutes) {
                    out.append(run == 1 ? String.valueOf(time.getMinute()) : String.format("%02d", time.getMinute()));
                } else {
                    // Month runs: mmm gives the short name, mmmmm the one-letter narrow name, and
                    // mmmm or any other longer run the full name.
                    out.append(run == 1 ? String.valueOf(time.getMonthValue()) : run == 2
                            ? String.format("%02d", time.getMonthValue()) : run == 5
                            ? time.getMonth().getDisplayName(TextStyle.NARROW, Locale.US)
                            : time.getMonth().getDisplayName(run == 3 ? TextStyle.SHORT : TextStyle.FULL, Locale.US));
                }
            } else if (lower == 'h') {
                // On the 12-hour clock hour 0 becomes 12 and hour 13 becomes 1.
                int hour = ampm ? (time.getHour() + 11) % 12 + 1 : time.getHour();
                out.append(run == 1 ? String.valueOf(hour) : String.format("%02d", hour));
                // Hour tokens and literals skip the reset below, so in h:mm the flag is still set
                // when the m run arrives.
                lastWasHour = true;
                i += run;
                continue;
            } else if (lower == 's') {
                out.append(run == 1 ? String.valueOf(time.getSecond()) : String.format("%02d", time.getSecond()));
            } else if (code.regionMatches(true, i, "AM/PM", 0, 5)) {
                out.append(time.getHour() < 12 ? "AM" : "PM");
                i += 5;
                continue;
            } else if (code.regionMatches(true, i, "A/P", 0, 3)) {
                out.append(time.getHour() < 12 ? "A" : "P");
                i += 3;
                continue;
            } else {
                // Other characters, such as /, : and spaces, are copied as they stand, a run at a
                // time.
                out.append(code, i, i + run);
                i += run;
                continue;
            }
            // Each y, d, m or s token clears the flag, so an m after a day token is read as a
            // month.
            if (lower != ' ' && lower != ':') {
                lastWasHour = false;
            }
            i += run;
        }
        return out.toString();
    }

    private static boolean isBeforeSeconds(String code, int from) {
        // Only the first letter after the m run decides the result: s means minutes, and any other
        // letter, or none, means month.
        for (int i = from; i < code.length(); i++) {
            char c = Character.toLowerCase(code.charAt(i));
            if (c == 's') {
                return true;
            }
            if (Character.isLetter(c)) {
                return false;
            }
        }
        return false;
    }

    /** The date and time of an Excel serial (1900 system with its leap-day, or 1904 system). */
    static LocalDateTime toDateTime(double serial, boolean date1904) {
        // The 1900 base lies one day before serial 1, so serial 1 is the first day of 1900; the
        // 1904 system counts from serial 0.
        LocalDateTime base = date1904 ? LocalDateTime.of(1904, 1, 1, 0, 0) : LocalDateTime.of(1899, 12, 31, 0, 0);
        long days = (long) Math.floor(serial);
        // The 1900 system counts a leap day in 1900 that the calendar lacks, at serial 60, so from
        // there on one day is dropped: serial 60 shows the same day as 59, and 61 shows the day
        // after.
        if (!date1904 && serial >= 60) {
            days--;
        }
        // The fraction of a day becomes whole seconds, rounded, so a serial ending in .5 shows
        // noon.
        long seconds = Math.round((serial - Math.floor(serial)) * 86400);
        return base.plusDays(days).plusSeconds(seconds);
    }
}
