package com.aspose.gridweb;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/**
 * A date and time value (System.DateTime) over java.time's LocalDateTime; immutable.
 */
public class DateTime implements Comparable<DateTime> {
    private static final LocalDateTime TICKS_EPOCH = LocalDateTime.of(1, 1, 1, 0, 0);
    private static final DateTimeFormatter GENERAL = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US);

    private final LocalDateTime value;

    /** The smallest date, 1 January of the year 1 at midnight (a new System.DateTime). */
    DateTime() {
        this(TICKS_EPOCH);
    }

    DateTime(LocalDateTime value) {
        this.value = value;
    }

    DateTime(int year, int month, int day) {
        this(LocalDateTime.of(year, month, day, 0, 0));
    }

    static DateTime getNow() {
        return new DateTime(LocalDateTime.now().truncatedTo(ChronoUnit.MILLIS));
    }

    int getYear() {
        return value.getYear();
    }

    int getMonth() {
        return value.getMonthValue();
    }

    int getDay() {
        return value.getDayOfMonth();
    }

    int getHour() {
        return value.getHour();
    }

    int getMinute() {
        return value.getMinute();
    }

    int getSecond() {
        return value.getSecond();
    }

    int getMillisecond() {
        return value.getNano() / 1_000_000;
    }

    /** The day of the week: 0 Sunday to 6 Saturday. */
    int getDayOfWeek() {
        return value.getDayOfWeek().getValue() % 7;
    }

    /** The number of 100-nanosecond intervals since 1 January 0001. */
    long getTicks() {
        return ChronoUnit.MICROS.between(TICKS_EPOCH, value) * 10 + value.getNano() / 100 % 10;
    }

    DateTime addDays(int days) {
        return new DateTime(value.plusDays(days));
    }

    DateTime addMonths(int months) {
        return new DateTime(value.plusMonths(months));
    }

    DateTime addYears(int years) {
        return new DateTime(value.plusYears(years));
    }

    DateTime addMilliseconds(long milliseconds) {
        return new DateTime(value.plus(milliseconds, ChronoUnit.MILLIS));
    }

    LocalDateTime toLocalDateTime() {
        return value;
    }

    @Override
    public int compareTo(DateTime other) {
        return value.compareTo(other.value);
    }

    /** The general text of the date and time, as M/d/yyyy h:mm:ss AM. */
    @Override
    public String toString() {
        return value.format(GENERAL);
    }
}
