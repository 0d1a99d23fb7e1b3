package com.aspose.gridweb.internal.system;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: the general text of a date value (DateTime.ToString()) and date comparison.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * The text of a date value in the current culture: short date and time with seconds for a
     * Date or Calendar, the value's own text for the other date types.
     */
    public static String format(Object value) {
        Date date = value instanceof Calendar ? ((Calendar) value).getTime() : null;
        if (value instanceof Date) {
            date = (Date) value;
        }
        if (date == null) {
            return String.valueOf(value);
        }
        Locale locale = Locale.getDefault(Locale.Category.FORMAT);
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale).format(date);
    }

    /** True when the first date is later than the second. */
    public static <T extends Comparable<? super T>> boolean greaterThan(T first, T second) {
        return first.compareTo(second) > 0;
    }
}
