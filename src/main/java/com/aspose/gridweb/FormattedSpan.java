package com.aspose.gridweb;

/**
 * A cell value of a chart's data source as ChartLayoutBuilder reads it, with its number format and its text.
 * Value types (g): 0 number, 1 date, 2 error, 3 empty, 4 boolean, 5 text.
 */
public class FormattedSpan {
    /** The value (Double, Boolean, String, or null). */
    public Object a;
    /** The number format id of the cell. */
    public int b;
    /** The number format code of the cell, or null for the id's. */
    public String c;
    /** Whether the cell is empty. */
    public boolean d;
    /** Whether the value is blank (an empty cell or empty text). */
    public boolean e;
    /** Whether the number format shows a date or time. */
    public boolean f;
    /** The value type. */
    public int g;
    /** The value as the cell shows it. */
    String text = "";
    /** Whether the cell's row and column are shown. */
    boolean visible = true;

    /** Whether the cell is visible (not in a hidden row or column). */
    public boolean c() {
        return visible;
    }

    /** The text of the value. */
    public String d() {
        return text;
    }

    /** Whether the value labels a plotted point: its cell is visible (as c()). */
    public boolean isFormatted() {
        return visible;
    }

    /** The text of the value. */
    public String getText() {
        return text;
    }
}
