package com.aspose.gridweb;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Converts dates to Excel serial numbers, in the 1900 date system (with its 29 February 1900) or the 1904 one.
 */
public final class DateSerial {
    private static final LocalDateTime BASE_1900 = LocalDateTime.of(1899, 12, 30, 0, 0);
    private static final LocalDateTime BASE_1904 = LocalDateTime.of(1904, 1, 1, 0, 0);
    private static final LocalDateTime LEAP_BUG = LocalDateTime.of(1900, 3, 1, 0, 0);

    private DateSerial() {
    }

    /** The serial number of the date: whole days and the time as a fraction of a day. */
    static double toSerial(DateTime date, boolean date1904) {
        LocalDateTime value = date.toLocalDateTime();
        LocalDateTime base = date1904 ? BASE_1904 : BASE_1900;
        double serial = ChronoUnit.MILLIS.between(base, value) / 86400000.0;
        if (!date1904 && value.isBefore(LEAP_BUG) && serial >= 1) {
            serial -= 1;
        }
        return serial;
    }
}
