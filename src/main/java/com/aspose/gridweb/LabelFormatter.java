package com.aspose.gridweb;

/**
 * Formats the values of the Excel 2007-style chart (labels, category values) with number format codes, and steps
 * date serials by time units (1 days, 2 months, 3 years).
 */
public final class LabelFormatter {
    /** The space, in pixels, between a label's frame and its text. */
    public static int padding = 2;

    /**
     * Only static members; never instantiated.
     */
    private LabelFormatter() {
    }

    /** The value in the format; a value of error type (2) shows as its text. */
    public static String format(ChartSettings settings, Object value, String format, boolean linked, boolean date1904) {
        return ChartNumberFormatter.format(settings, value, format, linked, date1904);
    }

    /** The category value in the format by its value type (0 number, 1 text, 2 error, 3 boolean, 4 empty). */
    public static String format(ChartSettings settings, Object value, String format, int valueType, boolean date1904) {
        // An empty type or a null value gives an empty string before any format is applied.
        if (valueType == 4 || value == null) {
            return "";
        }
        // Text and errors are shown as they are and never go through the number format.
        if (valueType == 1 || valueType == 2) {
            return String.valueOf(value);
        }
        // Numbers, booleans and any other type are formatted with the format taken as linked to
        // the source.
        return ChartNumberFormatter.format(settings, value, format, true, date1904);
    }

    /** The value as the axis' labels show it. */
    public static String format(Axis axis, Double value) {
        return AxisRenderer.formatLabel(axis, value);
    }

    /** A cell value in its number format, as the chart builder reads category and series name cells. */
    public static String a(ChartSettings settings, Object value, String format, boolean linked, boolean date1904) {
        // Same result as the format overload with the linked flag.
        return format(settings, value, format, linked, date1904);
    }

    /** The serial n units after the serial. */
    public static int addUnits(int unit, int scale, int n, int serial, boolean date1904) {
        return AxisDrawing.addDateInterval(unit, scale, n, serial, date1904);
    }

    /** The serial of the start of the unit period that holds the serial. */
    public static int alignToUnit(int unit, int serial, boolean date1904) {
        return AxisDrawing.periodStartSerial(unit, serial, date1904);
    }

    /** The whole units from the second serial to the first. */
    public static int getUnitDifference(int unit, int serial1, int serial2, boolean date1904) {
        return AxisDrawing.dateDifference(unit, serial1, serial2, date1904);
    }
}
