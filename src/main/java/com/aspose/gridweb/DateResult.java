package com.aspose.gridweb;

/**
 * A parsed cell value that is a date.
 */
public class DateResult extends CellResult {
    /** Whether the date has a serial number in the date system: from 1 January 1900 (or 1904) to 31 December 9999. */
    boolean isValid(boolean date1904) {
        DateTime date = (DateTime) getValue();
        return DateSerial.toSerial(date, date1904) >= (date1904 ? 0 : 1) && date.getYear() <= 9999;
    }
}
