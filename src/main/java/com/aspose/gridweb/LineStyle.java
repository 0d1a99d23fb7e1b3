package com.aspose.gridweb;

/**
 * Shared values of the cell records and render caches: the boxed true and false cell values, the markers a style
 * map and a line style cache keep (none, cached), and whether rows share styles by default.
 */
public final class LineStyle {
    public static final Boolean TRUE_VALUE = Boolean.TRUE;
    public static final Boolean FALSE_VALUE = Boolean.FALSE;
    /** Marks a row whose cells draw no line style of their own (merged cells cover them). */
    public static final Object NONE = new Object();
    /** Marks a style index whose line style was worked out. */
    public static final Object CACHED = new Object();
    public static final boolean defaultShared = true;

    private LineStyle() {
    }
}
