package com.aspose.gridweb;

/**
 * Tests on Excel's chart type codes, for the layout of a chart and of its data labels.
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

    /** Whether the chart type is a 2-D bar or column chart (labels inside the base or the end of the bars). */
    static boolean isVerticalType(int type) {
        return type >= 6 && type <= 8 || type >= 14 && type <= 16;
    }

    /** Whether the chart type stacks its series (stacked or 100% stacked): labels sit in the middle. */
    static boolean isTopAligned(int type) {
        switch (type) {
            case 1: case 2: case 4: case 5: case 7: case 8: case 10: case 11: case 15: case 16: case 19: case 20:
            case 22: case 23: case 25: case 26: case 29: case 30: case 32: case 33: case 38: case 39: case 41:
            case 42: case 51: case 52: case 54: case 55:
                return true;
            default:
                return false;
        }
    }

    /** Whether the labels of the chart type are drawn without inner margins (pie and doughnut slices). */
    static boolean hasNoMargins(int type) {
        return c(type) || a(type);
    }

    /** Whether the chart type is a pie: labels fit best, and show percentages (as c()). */
    static boolean isDistributedType(int type) {
        return c(type);
    }

    /** Whether the chart type is a doughnut, whose labels show percentages too (as a()). */
    static boolean isCenteredType(int type) {
        return a(type);
    }

    /** Whether the chart type is a bubble chart, whose labels show bubble sizes (as q()). */
    static boolean supportsJustify(int type) {
        return q(type);
    }

    /** Whether the chart type is a 2-D line chart (labels above, below, left or right of the points). */
    static boolean isTextType(int type) {
        return type >= 37 && type <= 42;
    }

    /** Whether the chart type is a scatter chart (as l()). */
    static boolean isListType(int type) {
        return l(type);
    }

    /** Whether the chart type plots x values (scatter and bubble), whose category name is the x value (as m()). */
    static boolean isImage(int type) {
        return m(type);
    }

    /** Whether the chart type is a surface chart (69-72), whose points show no data labels of their own. */
    static boolean isRichText(int type) {
        return type >= 69 && type <= 72;
    }

    /** Whether the chart type is one of Excel 2016's (73 box and whisker to 80 map), which keep their own styles. */
    static boolean hasExtendedStyle(int type) {
        return type >= 73 && type <= 80;
    }

    /** Whether the points of the chart type take formats of their own (pies and doughnuts vary by point). */
    static boolean hasPointStyle(int type) {
        return c(type) || a(type);
    }
}
