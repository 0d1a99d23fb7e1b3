/*
 * Turns a double into display text under an Excel number format code. format splits the code into
 * sections, chooses one by its bracketed condition or by the value's sign, strips colours and
 * locale tags, then hands the section to formatDate when it has date or time letters and to
 * formatNumber otherwise. formatNumber counts placeholders in one pass and lets substitute write
 * the digits in a second, except for fractions, which fraction writes whole. Every helper is
 * static and keeps no state, and each scan tracks quotes and backslash escapes so literal text is
 * not read as placeholders.
 */
package com.aspose.gridweb;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Formats numbers by Excel's number format codes (sections for positive, negative, zero and text values,
 * conditions, colours, digit placeholders 0 # ?, thousands and scaling commas, percent, exponents, fractions,
 * dates and times, literals), and writes numbers as Excel writes them in formulas.
 */
public final class NumberFormatter {
    /**
     * Full English names; mmm and ddd take the first three letters, mmmmm the first one.
     */
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
        "September", "October", "November", "December"};
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
        "Saturday"};

    private NumberFormatter() {
    }

    /**
     * Rounds the exact binary value to 15 significant digits and writes it without an exponent:
     * 0.1 is exactly 0.1000000000000000055... and comes out as "0.1", and 1E20 as
     * "100000000000000000000".
     */
    public static void append(double value, StringBuilder sb, char decimalSeparator) {
        if (value == 0) {
            sb.append('0');
            return;
        }
        String text = new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros().toPlainString();
        sb.append(decimalSeparator == '.' ? text : text.replace('.', decimalSeparator));
    }

    /**
     * Formats a value by a number format code (General when the code is empty), with the date system of the
     * settings; built-in or not, the code is read the same way, with invariant separators.
     */
    public static String format(ChartSettings settings, double value, String code, boolean builtIn,
            ChartSettings culture) {
        // Separators come from Locale.ROOT, '.' for decimals and ',' for groups.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
        boolean date1904 = settings != null && settings.isDate1904();
        if (code == null || code.isEmpty() || code.equalsIgnoreCase("General")) {
            return general(value, symbols);
        }
        ArrayList<String> sections = split(code);
        int index = 0;
        boolean negate = false;
        String chosen = null;
        // Only the first two sections may carry a condition; each one that fails moves index past
        // it. Example: "[>100]0;[<0]-0;0" with 50 fails both and falls to section 2.
        for (int i = 0; i < sections.size() && i < 2; i++) {
            double[] condition = condition(sections.get(i));
            if (condition != null) {
                if (test(value, condition)) {
                    chosen = sections.get(i);
                    // A negative value caught by a later section is made positive, so that
                    // section's own text supplies the sign.
                    negate = value < 0 && i > 0;
                    break;
                }
                index = i + 1;
            }
        }
        if (chosen == null) {
            if (index > 0) {
                // With conditions but no match, the section after the last failed one is used, or
                // the last section when the code has no more; a negative value is made positive
                // here too.
                chosen = index < sections.size() ? sections.get(index) : sections.get(sections.size() - 1);
                negate = value < 0;
            } else if (value > 0 || sections.size() == 1) {
                chosen = sections.get(0);
            } else if (value < 0) {
                chosen = sections.size() > 1 ? sections.get(1) : sections.get(0);
                negate = sections.size() > 1;
            } else {
                chosen = sections.size() > 2 ? sections.get(2) : sections.get(0);
            }
        }
        String section = clean(chosen);
        double number = negate ? -value : value;
        if (isDate(section)) {
            return formatDate(number, section, date1904);
        }
        // A value not made positive above keeps its minus, prefixed here unless the section
        // produced empty text.
        String text = formatNumber(Math.abs(number), section, symbols);
        return number < 0 && !text.isEmpty() ? "-" + text : text;
    }

    /**
     * Ten significant digits in plain notation from 1E-9 up to 1E11, scientific outside it with
     * trailing mantissa zeros removed: 1.2E11 gives "1.20000E+11", then "1.2E+11"; 1/3 gives
     * "0.3333333333".
     */
    private static String general(double value, DecimalFormatSymbols symbols) {
        if (value == 0) {
            return "0";
        }
        double abs = Math.abs(value);
        String text;
        if (abs >= 1e11 || abs < 1e-9) {
            text = String.format(Locale.ROOT, "%.5E", value).replaceAll("\\.?0+E", "E").replace("E+0", "E+")
                    .replace("E-0", "E-");
        } else {
            text = new BigDecimal(value).round(new MathContext(10)).stripTrailingZeros().toPlainString();
        }
        return text.replace('.', symbols.getDecimalSeparator());
    }

    /**
     * Splits at semicolons that are outside quotes and not escaped by a backslash; quotes and
     * escapes stay in the section text. There is always at least one section, and "0;" gives two,
     * the second empty.
     */
    private static ArrayList<String> split(String code) {
        ArrayList<String> sections = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '\\' && i + 1 < code.length()) {
                current.append(c).append(code.charAt(++i));
                continue;
            } else if (!quoted && c == ';') {
                sections.add(current.toString());
                current.setLength(0);
                continue;
            }
            current.append(c);
        }
        sections.add(current.toString());
        return sections;
    }

    /** The [op value] condition of a section as {op, value} (op 0 <, 1 <=, 2 >, 3 >=, 4 =, 5 <>), or null. */
    private static double[] condition(String section) {
        // Brackets are tried left to right, so a colour such as [Red] before the condition is
        // skipped; the first bracket starting with an operator decides, even when its number does
        // not parse.
        int start = section.indexOf('[');
        while (start >= 0) {
            int end = section.indexOf(']', start);
            if (end < 0) {
                return null;
            }
            String body = section.substring(start + 1, end);
            // Two-character operators come first: tried in the other order, "<=5" would match "<"
            // and fail to parse "=5", leaving the section without a condition.
            String[] ops = {"<=", ">=", "<>", "<", ">", "="};
            int[] codes = {1, 3, 5, 0, 2, 4};
            for (int k = 0; k < ops.length; k++) {
                if (body.startsWith(ops[k])) {
                    try {
                        return new double[] {codes[k], Double.parseDouble(body.substring(ops[k].length()).trim())};
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            }
            start = section.indexOf('[', end);
        }
        return null;
    }

    private static boolean test(double value, double[] condition) {
        double limit = condition[1];
        switch ((int) condition[0]) {
            case 0:
                return value < limit;
            case 1:
                return value <= limit;
            case 2:
                return value > limit;
            case 3:
                return value >= limit;
            case 4:
                return value == limit;
            default:
                return value != limit;
        }
    }

    /** The section without colours, conditions and locale tags (a currency tag keeps its symbol, quoted). */
    private static String clean(String section) {
        // Example: "[Red][$EUR]#,##0" becomes "\"EUR\"#,##0"; of the other tags only elapsed-time
        // ones such as [h] or [mm] survive, since formatDate reads them. An unclosed bracket drops
        // the rest of the section.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                int end = section.indexOf('"', i + 1);
                end = end < 0 ? section.length() - 1 : end;
                sb.append(section, i, end + 1);
                i = end;
            } else if (c == '\\' && i + 1 < section.length()) {
                sb.append(c).append(section.charAt(++i));
            } else if (c == '[') {
                int end = section.indexOf(']', i);
                if (end < 0) {
                    break;
                }
                String body = section.substring(i + 1, end);
                String lower = body.toLowerCase(Locale.ROOT);
                if (lower.startsWith("$")) {
                    int dash = body.indexOf('-');
                    String symbol = dash < 0 ? body.substring(1) : body.substring(1, dash);
                    if (!symbol.isEmpty()) {
                        sb.append('"').append(symbol).append('"');
                    }
                } else if (lower.matches("h+|m+|s+")) {
                    sb.append('[').append(body).append(']');
                }
                i = end;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isDate(String section) {
        // y, d, h and s anywhere outside quotes and escapes mark a date code.
        boolean quoted = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '\\') {
                i++;
            } else if (!quoted && "yYdDhHsS".indexOf(c) >= 0) {
                return true;
            } else if (!quoted && (c == 'm' || c == 'M')) {
                // An m may be minutes, a month or a literal, and the first one decides: the
                // section is a date when it has no 0 or # at all, has an elapsed tag, or has an s
                // coming next. So "mm:ss" is a date and "# m" is not.
                int next = i;
                while (next < section.length() && Character.toLowerCase(section.charAt(next)) == 'm') {
                    next++;
                }
                return section.indexOf('0') < 0 && section.indexOf('#') < 0 || section.contains("[")
                        || nextIsSecond(section, next);
            }
        }
        return false;
    }

    private static String formatNumber(double value, String section, DecimalFormatSymbols symbols) {
        // The first pass counts integer and decimal placeholders, treating '0' and '?' in the
        // integer part as forced digits, and notes grouping, scaling, percent signs and the
        // exponent and slash positions. Example: "#,##0.00" with 1234.567 has four integer
        // placeholders, one forced, two decimals and grouping on, so the digits are "1234" and
        // "57", grouped to "1,234".
        String lower = section.toLowerCase(Locale.ROOT);
        int percent = 0;
        boolean quoted = false;
        int intDigits = 0;
        int intZeros = 0;
        int decimals = 0;
        boolean seenPoint = false;
        boolean grouping = false;
        int scaling = 0;
        int exponent = -1;
        int slash = -1;
        boolean lastWasDigit = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (quoted) {
                continue;
            } else if (c == '\\' || c == '_' || c == '*') {
                i++;
                lastWasDigit = false;
            } else if (c == '0' || c == '#' || c == '?') {
                // Placeholders after E or / are left to the exponent count and to fraction.
                if (exponent >= 0 || slash >= 0) {
                    continue;
                }
                if (seenPoint) {
                    decimals++;
                } else {
                    intDigits++;
                    if (c != '#') {
                        intZeros++;
                    }
                }
                scaling = 0;
                lastWasDigit = true;
            } else if (c == '.' && exponent < 0 && slash < 0) {
                seenPoint = true;
                lastWasDigit = false;
            } else if (c == ',') {
                // A comma between digit placeholders turns grouping on; commas right after the
                // last placeholder each divide by 1000, as in "0.0,," which shows 1234567 as
                // "1.2". A later placeholder resets scaling to 0.
                if (lastWasDigit && i + 1 < section.length() && "0#?".indexOf(section.charAt(i + 1)) >= 0) {
                    grouping = true;
                } else if (lastWasDigit || scaling > 0) {
                    scaling++;
                }
            } else if (c == '%') {
                percent++;
                lastWasDigit = false;
            } else if ((c == 'E' || c == 'e') && i + 1 < section.length() && "+-".indexOf(section.charAt(i + 1)) >= 0) {
                exponent = i;
            } else if (c == '/') {
                slash = i;
            } else {
                lastWasDigit = false;
            }
        }
        // Each % multiplies by 100: 0.25 under "0%" gives 25.
        double scaled = value * Math.pow(100, percent) / Math.pow(1000, scaling);
        // A section with '@' and no digit placeholders writes the General text at '@': "\"Qty \"@"
        // shows 5 as "Qty 5".
        if (section.indexOf('@') >= 0 && intDigits == 0 && decimals == 0) {
            return substitute(section, general(scaled, symbols), null, symbols);
        }
        String intPart;
        String fracPart = null;
        String expPart = null;
        if (exponent >= 0) {
            int exp = scaled == 0 ? 0 : (int) Math.floor(Math.log10(scaled));
            // Engineering notation: with several integer placeholders not all forced, as in
            // "##0.0E+0", the exponent is a multiple of their count. 12345 gives exp 4, floored to
            // 3, mantissa 12.345, so "12.3E+3"; under "0.00E+00" it is "1.23E+04".
            int step = intDigits > 1 && intZeros < intDigits ? intDigits : 1;
            exp = Math.floorDiv(exp, step) * step;
            double mantissa = scaled / Math.pow(10, exp);
            BigDecimal rounded = BigDecimal.valueOf(mantissa).setScale(decimals, RoundingMode.HALF_UP);
            // Rounding can carry the mantissa to a power of ten: 9.996 under "0.00E+00" rounds to
            // 10.00, so the exponent grows and the mantissa is rounded again, giving "1.00E+01".
            if (rounded.compareTo(BigDecimal.TEN.pow(step)) >= 0) {
                exp += step;
                rounded = BigDecimal.valueOf(scaled / Math.pow(10, exp)).setScale(decimals, RoundingMode.HALF_UP);
            }
            String plain = rounded.toPlainString();
            int dot = plain.indexOf('.');
            intPart = dot < 0 ? plain : plain.substring(0, dot);
            fracPart = dot < 0 ? "" : plain.substring(dot + 1);
            int expDigits = 0;
            // Placeholders after E and its sign set the exponent's minimum width.
            for (int i = exponent + 2; i < section.length() && "0#?".indexOf(section.charAt(i)) >= 0; i++) {
                expDigits++;
            }
            String digits = Integer.toString(Math.abs(exp));
            while (digits.length() < expDigits) {
                digits = "0" + digits;
            }
            // A minus is shown for any negative exponent, a plus only when the code has E+.
            expPart = (exp < 0 ? "-" : section.charAt(exponent + 1) == '+' ? "+" : "") + digits;
        } else if (slash >= 0) {
            // A space before the slash part puts a whole number first: "# ?/?" writes 2.5 as "2
            // 1/2", while "?/?" writes it as "5/2".
            return fraction(scaled, section, slash, intDigits > 0 && section.substring(0, slash).trim().contains(" "));
        } else {
            // BigDecimal.valueOf starts from the shortest decimal text of the double, so 2.675
            // under "0.00" rounds half up to "2.68".
            String plain = BigDecimal.valueOf(scaled).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
            int dot = plain.indexOf('.');
            intPart = dot < 0 ? plain : plain.substring(0, dot);
            fracPart = dot < 0 ? "" : plain.substring(dot + 1);
        }
        // With no forced integer digit a zero integer part vanishes: "#.00" shows 0.5 as ".50".
        if (intPart.equals("0") && intZeros == 0) {
            intPart = "";
        }
        while (intPart.length() < intZeros) {
            intPart = "0" + intPart;
        }
        // Separators go in every three digits from the right: "1234567" becomes "1,234,567".
        if (grouping && intPart.length() > 3) {
            StringBuilder grouped = new StringBuilder(intPart);
            for (int i = intPart.length() - 3; i > 0; i -= 3) {
                grouped.insert(i, symbols.getGroupingSeparator());
            }
            intPart = grouped.toString();
        }
        String text = substitute(section, intPart, fracPart, symbols);
        // substitute copied the exponent placeholders as they stand; the first E± run is replaced
        // here by the computed exponent.
        return expPart == null ? text : text.replaceFirst("(?i)E[+-][0#?]+", "E" + expPart.replace("$", "\\$"));
    }

    /** Writes the section with the integer digits at its integer placeholders and the decimals at the others. */
    private static String substitute(String section, String intPart, String fracPart, DecimalFormatSymbols symbols) {
        // Integer digits are spread so the first integer placeholder takes every digit beyond the
        // placeholder count and each later one takes one; grouping separators already in intPart
        // ride along. Example: "#,##0" with "12,345" gives "12," to the first # and 3, 4 and 5 to
        // the others. Placeholders with no digit left write nothing.
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        boolean intWritten = false;
        boolean afterPoint = false;
        int intPlaces = integerPlaceholders(section);
        int intSeen = 0;
        int intPos = 0;
        int frac = 0;
        boolean inExponent = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (quoted) {
                out.append(c);
            } else if (c == '\\' && i + 1 < section.length()) {
                out.append(section.charAt(++i));
            } else if (c == '_' && i + 1 < section.length()) {
                out.append(' ');
                i++;
            } else if (c == '*' && i + 1 < section.length()) {
                i++;
            } else if (c == '@') {
                out.append(intPart);
            } else if ((c == 'E' || c == 'e') && i + 1 < section.length() && "+-".indexOf(section.charAt(i + 1)) >= 0) {
                inExponent = true;
                out.append(section, i, i + 2);
                i++;
            } else if ("0#?".indexOf(c) >= 0) {
                if (inExponent) {
                    out.append(c);
                } else if (!afterPoint) {
                    int take = intPart.length() - intPos - (intPlaces - ++intSeen);
                    if (take > 0) {
                        out.append(intPart, intPos, intPos + take);
                        intPos += take;
                    }
                    intWritten = true;
                } else if (fracPart != null && frac < fracPart.length()) {
                    char digit = fracPart.charAt(frac++);
                    // Trailing zeros are dropped under '#' and become a space under '?': "0.0#"
                    // shows 1.5 as "1.5", not "1.50".
                    boolean trailing = fracPart.substring(frac - 1).replace("0", "").isEmpty();
                    out.append(trailing && c == '#' ? "" : trailing && c == '?' ? " " : String.valueOf(digit));
                }
            } else if (c == '.') {
                afterPoint = true;
                // With no integer placeholder before the point, the integer digits are written
                // here.
                if (!intWritten) {
                    out.append(intPart);
                    intWritten = true;
                }
                out.append(symbols.getDecimalSeparator());
            } else if (c == ',') {
                continue;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The number of digit placeholders before the decimal point or exponent, outside quotes and escapes. */
    private static int integerPlaceholders(String section) {
        // The count must agree with the placeholders substitute meets before '.' or E, since each
        // take depends on it: "0.00" gives 1.
        int count = 0;
        boolean quoted = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (quoted) {
                continue;
            } else if ((c == '\\' || c == '_' || c == '*') && i + 1 < section.length()) {
                i++;
            } else if (c == '.' || ((c == 'E' || c == 'e') && i + 1 < section.length()
                    && "+-".indexOf(section.charAt(i + 1)) >= 0)) {
                break;
            } else if ("0#?".indexOf(c) >= 0) {
                count++;
            }
        }
        return count;
    }

    /** A fraction "# ?/?" (with a whole part when the code has one), the denominator fixed or best within its digits. */
    private static String fraction(double value, String section, int slash, boolean whole) {
        // A digit run after the slash, as in "# ?/8", fixes the denominator; otherwise every
        // denominator up to the largest with as many digits as the placeholders ("?/?" allows 9)
        // is tried, and the error margin keeps the first, smallest one on ties. Example: 0.3333
        // under "?/?" gives 1/3.
        int denominatorDigits = 0;
        int fixed = 0;
        int i = slash + 1;
        while (i < section.length() && Character.isDigit(section.charAt(i))) {
            fixed = fixed * 10 + section.charAt(i++) - '0';
        }
        while (i < section.length() && "0#?".indexOf(section.charAt(i)) >= 0) {
            denominatorDigits++;
            i++;
        }
        // Without a whole part the full value goes into the fraction, which can then be improper.
        long integer = whole ? (long) Math.floor(value) : 0;
        double rest = value - integer;
        long bestNumerator = Math.round(rest);
        long bestDenominator = 1;
        if (fixed > 0) {
            bestDenominator = fixed;
            bestNumerator = Math.round(rest * fixed);
        } else {
            long max = (long) Math.pow(10, Math.max(1, denominatorDigits)) - 1;
            double bestError = Math.abs(rest - bestNumerator);
            for (long d = 1; d <= max; d++) {
                long n = Math.round(rest * d);
                double error = Math.abs(rest - (double) n / d);
                if (error < bestError - 1e-12) {
                    bestError = error;
                    bestNumerator = n;
                    bestDenominator = d;
                }
            }
        }
        // A fraction that rounds to one is carried: 2.98 under "# ?/?" keeps the starting 1/1 and
        // prints "3".
        if (bestNumerator == bestDenominator && whole) {
            integer++;
            bestNumerator = 0;
        }
        // A zero numerator prints the whole part alone, or "0" without one.
        if (bestNumerator == 0) {
            return whole ? Long.toString(integer) : "0";
        }
        String text = bestNumerator + "/" + bestDenominator;
        // A whole part of 0 is left out, so 0.5 under "# ?/?" prints "1/2".
        return whole && integer > 0 ? integer + " " + text : text;
    }

    private static String formatDate(double serial, String section, boolean date1904) {
        // The fraction of the serial is the time of day, rounded to whole seconds or to the
        // tenths, hundredths and so on that the first "s.0" run asks for. Example: 0.5 is 43200
        // seconds, 12:00:00.
        long days = (long) Math.floor(serial);
        double time = serial - days;
        int fractionDigits = 0;
        java.util.regex.Matcher fractional = java.util.regex.Pattern.compile("[sS]\\.(0+)").matcher(section);
        if (fractional.find()) {
            fractionDigits = fractional.group(1).length();
        }
        long scale = (long) Math.pow(10, fractionDigits);
        long units = Math.round(time * 86400 * scale);
        long totalSeconds = units / scale;
        // Rounding up to 86400 seconds carries into the next day at 00:00:00.
        if (totalSeconds >= 86400) {
            days++;
            totalSeconds -= 86400;
        }
        int year;
        int month;
        int day;
        int weekday;
        // Day 60 of the 1900 system is 29 February 1900, which LocalDate cannot hold, so it is set
        // by hand; index 3 in DAYS is Wednesday.
        if (!date1904 && days == 60) {
            year = 1900;
            month = 2;
            day = 29;
            weekday = 3;
        } else {
            // Serials above 60 are offset by one more day than those below, so the dates on either
            // side of the hand-set day follow on.
            long epochDay = date1904 ? days - 24107 : days - (days > 60 ? 25569 : 25568);
            java.time.LocalDate date = java.time.LocalDate.ofEpochDay(epochDay);
            year = date.getYear();
            month = date.getMonthValue();
            day = date.getDayOfMonth();
            // DayOfWeek runs from Monday 1 to Sunday 7, and % 7 makes Sunday 0 to match DAYS.
            weekday = date.getDayOfWeek().getValue() % 7;
        }
        int hour = (int) (totalSeconds / 3600);
        int minute = (int) (totalSeconds / 60 % 60);
        int second = (int) (totalSeconds % 60);
        // An AM/PM or A/P marker anywhere switches hours to the 12-hour clock, with 0 and 12 shown
        // as 12.
        boolean ampm = section.toUpperCase(Locale.ROOT).contains("AM/PM") || section.toUpperCase(Locale.ROOT).contains("A/P");
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        boolean lastWasHour = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            char lower = Character.toLowerCase(c);
            // run is the length of the same letter, in either case, starting here; letter branches
            // consume it whole.
            int run = 1;
            while (i + run < section.length() && Character.toLowerCase(section.charAt(i + run)) == lower) {
                run++;
            }
            if (c == '"') {
                quoted = !quoted;
            } else if (quoted) {
                out.append(c);
            } else if (c == '\\' && i + 1 < section.length()) {
                out.append(section.charAt(++i));
            } else if (c == '_' && i + 1 < section.length()) {
                out.append(' ');
                i++;
            } else if (c == '[') {
                int end = section.indexOf(']', i);
                char unit = Character.toLowerCase(section.charAt(i + 1));
                // Elapsed time counts the days too and is padded to the tag's width: 1.5 under
                // "[h]" gives 36, and "[mm]" pads to two digits.
                long amount = unit == 'h' ? days * 24 + hour : unit == 'm' ? (days * 24 + hour) * 60 + minute
                        : ((days * 24 + hour) * 60 + minute) * 60 + second;
                out.append(pad(amount, end - i - 1));
                lastWasHour = unit == 'h';
                i = end;
            } else if (section.regionMatches(true, i, "AM/PM", 0, 5)) {
                out.append(hour < 12 ? "AM" : "PM");
                i += 4;
            } else if (section.regionMatches(true, i, "A/P", 0, 3)) {
                out.append(hour < 12 ? "A" : "P");
                i += 2;
            } else if (lower == 'y') {
                out.append(run <= 2 ? pad(year % 100, 2) : Integer.toString(year));
                i += run - 1;
            } else if (lower == 'd') {
                // d and dd give the day, ddd the short weekday, four or more the full one.
                out.append(run == 1 ? Integer.toString(day) : run == 2 ? pad(day, 2)
                        : run == 3 ? DAYS[weekday].substring(0, 3) : DAYS[weekday]);
                i += run - 1;
            } else if (lower == 'h') {
                int h = ampm ? (hour % 12 == 0 ? 12 : hour % 12) : hour;
                out.append(run >= 2 ? pad(h, 2) : Integer.toString(h));
                lastWasHour = true;
                i += run - 1;
            } else if (lower == 'm') {
                // An m run of one or two is minutes after an hour or before seconds: "h:mm" and
                // "mm:ss" show minutes, "mm/dd" the month. Literal characters leave lastWasHour as
                // it is, so the colon does not break the link.
                boolean minutes = run <= 2 && (lastWasHour || nextIsSecond(section, i + run));
                if (minutes) {
                    out.append(run == 2 ? pad(minute, 2) : Integer.toString(minute));
                } else {
                    // mmm gives the short month, mmmmm its first letter, mmmm and any other longer
                    // run the full name.
                    out.append(run == 1 ? Integer.toString(month) : run == 2 ? pad(month, 2)
                            : run == 3 ? MONTHS[month - 1].substring(0, 3)
                            : run == 5 ? MONTHS[month - 1].substring(0, 1) : MONTHS[month - 1]);
                }
                lastWasHour = false;
                i += run - 1;
            } else if (lower == 's') {
                out.append(run >= 2 ? pad(second, 2) : Integer.toString(second));
                i += run - 1;
                // Fraction digits come from the rounded units, so "ss.00" shows 12:00:00.25 as
                // "00.25".
                if (i + 1 < section.length() && section.charAt(i + 1) == '.') {
                    int zeros = 0;
                    while (i + 2 + zeros < section.length() && section.charAt(i + 2 + zeros) == '0') {
                        zeros++;
                    }
                    if (zeros > 0) {
                        out.append('.').append(pad(units % scale, zeros));
                        i += zeros + 1;
                    }
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static boolean nextIsSecond(String section, int from) {
        // Looks past non-letters for an s; any other letter or an elapsed tag met first means no.
        for (int i = from; i < section.length(); i++) {
            char c = Character.toLowerCase(section.charAt(i));
            if (c == 's') {
                return true;
            }
            if (Character.isLetter(c) || c == '[') {
                return false;
            }
        }
        return false;
    }

    private static String pad(long value, int width) {
        // Pads on the left with zeros and never shortens: pad(7, 2) is "07".
        String text = Long.toString(value);
        while (text.length() < width) {
            text = "0" + text;
        }
        return text;
    }
}
