package com.aspose.gridweb;

/**
 * Tests on cell and text type codes (alignment and style kinds).
 */
public final class CellTypes {

    // Tests on Excel's chart type codes (0 area .. 14 column .. 44 pie .. 60 scatter .. 78 waterfall) of charts.

    /** Whether the chart type is a doughnut. */
    static boolean a(int type) {
        return type == 35 || type == 36;
    }

    /** Whether the chart type is drawn in 3-D (with a 3-D view). */
    static boolean b(int type) {
        return type >= 3 && type <= 5 || type >= 9 && type <= 11 || type >= 17 && type <= 34 || type == 43
                || type == 45 || type == 48 || type >= 50 && type <= 56 || type == 69 || type == 70;
    }

    /** Whether the chart type is a pie (pie, exploded, 3-D, pie of pie, bar of pie). */
    static boolean c(int type) {
        return type >= 44 && type <= 49;
    }

    /** Whether the chart type is a scatter chart. */
    static boolean l(int type) {
        return type >= 60 && type <= 64;
    }

    /** Whether the chart type plots x values rather than categories (scatter and bubble charts). */
    static boolean m(int type) {
        return l(type) || q(type);
    }

    /** Whether the chart type is a radar chart. */
    static boolean o(int type) {
        return type >= 57 && type <= 59;
    }

    /** Whether the chart type is a bubble chart. */
    static boolean q(int type) {
        return type == 12 || type == 13;
    }
}
