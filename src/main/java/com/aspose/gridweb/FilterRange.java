package com.aspose.gridweb;

/**
 * A date group of a values filter: the year, month, day, hour, minute and second, and how far the group reaches
 * (0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second).
 */
public class FilterRange {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int grouping;

    public void setYear(int value) {
        year = value;
    }

    public void setMonth(int value) {
        month = value;
    }

    public void setDay(int value) {
        day = value;
    }

    public void setHour(int value) {
        hour = value;
    }

    public void setMinute(int value) {
        minute = value;
    }

    public void setSecond(int value) {
        second = value;
    }

    public void setDateTimeGrouping(int value) {
        grouping = value;
    }

    /** Whether a date (an Excel serial number) falls in the group. */
    boolean matches(Object value) {
        if (!(value instanceof Number)) {
            return false;
        }
        double serial = ((Number) value).doubleValue();
        java.time.LocalDateTime time = java.time.LocalDate.of(1899, 12, 30).atStartOfDay()
            .plusSeconds(Math.round(serial * 86400));
        int[] parts = {time.getYear(), time.getMonthValue(), time.getDayOfMonth(), time.getHour(), time.getMinute(),
            time.getSecond()};
        int[] wanted = {year, month, day, hour, minute, second};
        for (int i = 0; i <= Math.min(grouping, 5); i++) {
            if (parts[i] != wanted[i]) {
                return false;
            }
        }
        return true;
    }
}
