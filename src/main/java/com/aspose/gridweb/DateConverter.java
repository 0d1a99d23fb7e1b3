package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import com.aspose.gridweb.system.util.drawing.PixelGrid;
import java.time.LocalDateTime;

/**
 * Converts A1 cell and column names, Excel date serials and the resolutions of bitmaps.
 */
public final class DateConverter {
    private static final int DEFAULT_DPI = 96;
    private static final LocalDateTime BASE_1900 = LocalDateTime.of(1899, 12, 30, 0, 0);
    private static final LocalDateTime BASE_1904 = LocalDateTime.of(1904, 1, 1, 0, 0);

    private DateConverter() {
    }

    /** Appends the letters of a zero-based column index: 0 "A", 25 "Z", 26 "AA". */
    static void appendColumnName(StringBuilder text, int column) {
        text.append(CellNameUtil.columnIndexToName(column));
    }

    /** The A1 name of a zero-based cell position. */
    static String getCellName(int row, int column) {
        return CellNameUtil.cellIndexToName(row, column);
    }

    /** Reads an A1 cell name ("$" signs allowed) into its zero-based row and column. */
    static void parseCellName(String name, int[] row, int[] column) {
        int[] cell = CellNameUtil.cellNameToIndex(name);
        row[0] = cell[0];
        column[0] = cell[1];
    }

    /** The zero-based index of a column name such as "AB". */
    static int parseColumn(String name) {
        return CellNameUtil.columnNameToIndex(name.replace("$", "").trim());
    }

    /** The resolution cells are measured at, in dots per inch. */
    static float getScale() {
        return Units.getDpi();
    }

    /** Whether the bitmap has the default resolution of 96 dpi. */
    static boolean hasDefaultResolution(PixelGrid bitmap) {
        return bitmap.getHorizontalResolution() == DEFAULT_DPI && bitmap.getVerticalResolution() == DEFAULT_DPI;
    }

    /** Whether the chart surface has the default resolution of 96 dpi. */
    static boolean a(PixelGrid surface) {
        return hasDefaultResolution(surface);
    }

    /** The serial number of a date in the date system. */
    static double a(DateTime date, boolean date1904) {
        return DateSerial.toSerial(date, date1904);
    }

    /** The date of a serial number in the date system (serial 60, the 29 February 1900 that did not exist, is the 28th). */
    static DateTime a(double serial, boolean date1904) {
        double days = serial;
        if (!date1904 && serial < 60 && serial >= 1) {
            days += 1;
        }
        long millis = Math.round(days * 86400000.0);
        return new DateTime((date1904 ? BASE_1904 : BASE_1900).plusNanos(millis * 1_000_000L));
    }

    static String toCellName(int row, int column) {
        return getCellName(row, column);
    }

    /** The serial number (OLE automation date) of a date in the date system. */
    static double toOADate(DateTime date, boolean date1904) {
        return DateSerial.toSerial(date, date1904);
    }

    static DateTime toDateTime(double serial, boolean date1904) {
        return a(serial, date1904);
    }

    /** The key of a defined name: its sheet (none for -1, a workbook name) and its name in any case. */
    static String toKey(String name, int sheet) {
        String key = name.toUpperCase(java.util.Locale.ROOT);
        return sheet < 0 ? key : sheet + "!" + key;
    }
}
