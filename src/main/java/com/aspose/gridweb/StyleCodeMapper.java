package com.aspose.gridweb;

/**
 * Maps the codes of binary workbook records ([MS-XLSB]) to the values the cell, style, filter, conditional format and
 * pivot table classes use.
 */
public final class StyleCodeMapper {
    private static final String[] BUILT_IN_STYLES = {"Normal", "RowLevel_", "ColLevel_", "Comma", "Currency",
        "Percent", "Comma [0]", "Currency [0]", "Hyperlink", "Followed Hyperlink", "Note", "Warning Text",
        "Emphasis 1", "Emphasis 2", "Emphasis 3", "Title", "Heading 1", "Heading 2", "Heading 3", "Heading 4", "Input",
        "Output", "Calculation", "Check Cell", "Linked Cell", "Total", "Good", "Bad", "Neutral", "Accent1",
        "20% - Accent1", "40% - Accent1", "60% - Accent1", "Accent2", "20% - Accent2", "40% - Accent2", "60% - Accent2",
        "Accent3", "20% - Accent3", "40% - Accent3", "60% - Accent3", "Accent4", "20% - Accent4", "40% - Accent4",
        "60% - Accent4", "Accent5", "20% - Accent5", "40% - Accent5", "60% - Accent5", "Accent6", "20% - Accent6",
        "40% - Accent6", "60% - Accent6", "Explanatory Text"};

    private StyleCodeMapper() {
    }

    /** The name of a built-in cell style by its id; the outline styles take their level (0 based). */
    static String getBuiltInStyleName(int id, int level) {
        if (id < 0 || id >= BUILT_IN_STYLES.length) {
            return null;
        }
        return id == 1 || id == 2 ? BUILT_IN_STYLES[id] + (level + 1) : BUILT_IN_STYLES[id];
    }

    /** A fill pattern (fls): 0 none, 1 solid, 2 to 18 the patterns; anything else is none. */
    static int toPattern(int code) {
        return code >= 0 && code <= 18 ? code : 0;
    }

    /** A border line style (dg): 0 none to 13 slanted dash-dot; anything else is none. */
    static int toLineStyle(int code) {
        return code >= 0 && code <= 13 ? code : 0;
    }

    /** An underline (uls): 0 none, 1 single, 2 double, 3 single accounting, 4 double accounting. */
    static int toUnderline(int code) {
        switch (code) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 0x21:
                return 3;
            case 0x22:
                return 4;
            default:
                return 0;
        }
    }

    /** A font scheme (bFontScheme): 0 none, 1 major, 2 minor. */
    static int toScheme(byte code) {
        return code == 1 || code == 2 ? code : 0;
    }

    static int toSchemeKind(byte code) {
        return toScheme(code);
    }

    /** A horizontal alignment (alc) as a text alignment: 1 center, 2 center across, 3 distributed, 4 fill, 5 general, 6 justify, 7 left, 8 right. */
    static int toHorizontalAlignment(int code) {
        switch (code) {
            case 1:
                return 7;
            case 2:
                return 1;
            case 3:
                return 8;
            case 4:
                return 4;
            case 5:
                return 6;
            case 6:
                return 2;
            case 7:
                return 3;
            default:
                return 5;
        }
    }

    /** A vertical alignment (alcv) as a text alignment: 0 bottom, 1 center, 3 distributed, 6 justify, 9 top. */
    static int toVerticalAlignment(int code) {
        switch (code) {
            case 0:
                return 9;
            case 1:
                return 1;
            case 3:
                return 6;
            case 4:
                return 3;
            default:
                return 0;
        }
    }

    /** A table style element type (tset), 0 whole table to 27 page field values, in the file's order. */
    static int toElementType(int code) {
        if (code < 0 || code > 27) {
            throw new IllegalStateException("Invalid table style element type: " + code);
        }
        return code;
    }

    /** An icon set type (KPISets): 0 three arrows to 16 five quarters, then the extra sets, in the file's order. */
    static int toValueType(int code) {
        return code;
    }

    /** A conditional value type (CFVOType 1 to 8) as 0 number, 1 min, 2 max, 3 percent, 4 percentile, 5 formula, 6 automatic max, 7 automatic min. */
    static int toCfvoType(int code) {
        switch (code) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 7;
            case 8:
                return 6;
            default:
                return 0;
        }
    }

    /** A data bar direction: 0 context, 1 left to right, 2 right to left. */
    static int toDirection(int code) {
        return code >= 0 && code <= 2 ? code : 0;
    }

    /** A data bar axis position: 0 automatic, 1 midpoint, 2 none. */
    static int toAxisPosition(int code) {
        return code >= 0 && code <= 2 ? code : 0;
    }

    /** A calendar type of a filter, as the file numbers it. */
    static int toCalendarType(int code) {
        return code;
    }

    /** A date grouping of a filter: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second. */
    static int toDateGrouping(int code) {
        return code >= 0 && code <= 5 ? code : 0;
    }

    /**
     * A comparison of a custom filter (grbitSgn 1 &lt;, 2 =, 3 &lt;=, 4 &gt;, 5 &lt;&gt;, 6 &gt;=) as 0 less or equal,
     * 1 less, 2 equal, 3 greater, 4 not equal, 5 greater or equal; 6 none otherwise.
     */
    static int toComparisonOperator(int code) {
        switch (code) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 0;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return 6;
        }
    }

    /**
     * A dynamic filter type (cft) in the OOXML order: 0 none, 1 above average, 2 below average, 3 tomorrow to 18 year
     * to date, 19 to 22 the quarters, 23 to 34 the months.
     */
    static int toFilterOperator(int code) {
        if (code == 1 || code == 2) {
            return code;
        }
        return code >= 8 && code <= 0x27 ? code - 5 : 0;
    }

    /** The template a conditional format rule was made from, as the file numbers it. */
    static int mapTemplate(int code) {
        return code;
    }

    /**
     * Sets the type of a conditional format rule (and its operator for a cell value rule) from the record's type
     * (CFType), template (CFTemp) and parameter.
     */
    static void applyRuleType(byte[] payload, int kind, int template, int parameter, CfRule rule) {
        switch (kind) {
            case 1:
                rule.type = 0;
                rule.setOperator(toCellOperator(parameter));
                return;
            case 3:
                rule.type = 2;
                return;
            case 4:
                rule.type = 3;
                return;
            case 5:
                rule.type = 5;
                return;
            case 6:
                rule.type = 4;
                return;
            default:
                rule.type = toExpressionType(template, parameter);
                return;
        }
    }

    // CFOper 1 between .. 8 less or equal, as OperatorType
    private static int toCellOperator(int code) {
        switch (code) {
            case 1:
                return 0;
            case 2:
                return 7;
            case 3:
                return 1;
            case 4:
                return 8;
            case 5:
                return 2;
            case 6:
                return 4;
            case 7:
                return 3;
            case 8:
                return 5;
            default:
                return 6;
        }
    }

    // the rule type an expression rule's template stands for
    private static int toExpressionType(int template, int parameter) {
        switch (template) {
            case 0x07:
                return 6;
            case 0x08:
                switch (parameter) {
                    case 1:
                        return 9;
                    case 2:
                        return 10;
                    case 3:
                        return 11;
                    default:
                        return 8;
                }
            case 0x09:
                return 12;
            case 0x0A:
                return 13;
            case 0x0B:
                return 14;
            case 0x0C:
                return 15;
            case 0x0F:
            case 0x10:
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x14:
            case 0x15:
            case 0x16:
            case 0x17:
            case 0x18:
                return 16;
            case 0x19:
            case 0x1A:
            case 0x1D:
            case 0x1E:
                return 17;
            case 0x1B:
                return 7;
            default:
                return 1;
        }
    }

    /** A pivot item type (2 sum to 12 varP) as a subtotal flag: 2 sum, 4 count, 8 average, 16 max, 32 min, 64 product, 128 count numbers, 256 stdev, 512 stdevp, 1024 var, 2048 varp. */
    static int mapFlagsFromCode(byte code) {
        return code >= 2 && code <= 12 ? 1 << (code - 1) : 0;
    }

    /** A pivot filter type, as the file numbers it. */
    static int mapBuiltInFormatCode(int code) {
        return code;
    }

    /** A pivot conditional format type (0 none, 1 all, 2 row, 3 column) as 0 all, 1 column, 2 none, 3 row. */
    static int mapPaneState(int code) {
        switch (code) {
            case 1:
                return 0;
            case 2:
                return 3;
            case 3:
                return 1;
            default:
                return 2;
        }
    }

    /** A pivot conditional format scope (0 selection, 1 data, 2 field) as 0 data, 1 field, 2 selection. */
    static int mapSheetState(int code) {
        switch (code) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return 2;
        }
    }
}
