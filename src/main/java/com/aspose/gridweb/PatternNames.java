/*
 * Maps a fill pattern number to its mso-pattern name by using the number directly as an index into
 * a fixed table of names.
 */
package com.aspose.gridweb;

/**
 * The mso-pattern names of Excel's fill patterns (BIFF codes 2 to 18).
 */
public final class PatternNames {
    private static final String[] NAMES = {"none", "solid", "gray-50", "gray-75", "gray-25", "horz-stripe",
        "vert-stripe", "reverse-diag-stripe", "diag-stripe", "diag-cross", "thick-diag-cross", "thin-horz-stripe",
        "thin-vert-stripe", "thin-reverse-diag-stripe", "thin-diag-stripe", "thin-horz-cross", "thin-diag-cross",
        "gray-125", "gray-0625"};

    private PatternNames() {
    }

    public static String getName(int pattern) {
        // Negative numbers and numbers past the last index, 18, give "none", the same as 0.
        return pattern >= 0 && pattern < NAMES.length ? NAMES[pattern] : "none";
    }
}
