/*
 * Converts table style ids to names and back. toName offsets the id into its band, and toId
 * reverses this without regard to case by trying each prefix through number.
 */
package com.aspose.gridweb;

/**
 * Maps the built-in table style types to their names: 0 none, 1 to 21 TableStyleLight1 to 21, 22 to 49
 * TableStyleMedium1 to 28, 50 to 60 TableStyleDark1 to 11, 61 a custom style.
 */
public final class FormatIds {
    static final int CUSTOM = 61;

    private FormatIds() {
    }

    public static String toName(int id) {
        if (id >= 1 && id <= 21) {
            return "TableStyleLight" + id;
        }
        if (id >= 22 && id <= 49) {
            return "TableStyleMedium" + (id - 21);
        }
        if (id >= 50 && id <= 60) {
            return "TableStyleDark" + (id - 49);
        }
        // Any id outside 0 to 60, including 61, negative or larger ids, names a custom style.
        return id == 0 ? "None" : "Custom";
    }

    public static int toId(String name) {
        if (name == null) {
            return CUSTOM;
        }
        if (name.equalsIgnoreCase("None")) {
            return 0;
        }
        // A known prefix with a number out of its range, such as TableStyleLight22, ends as
        // CUSTOM; TableStyleMedium3 gives 3 + 21 = 24.
        int id = number(name, "TableStyleLight", 21);
        if (id > 0) {
            return id;
        }
        id = number(name, "TableStyleMedium", 28);
        if (id > 0) {
            return id + 21;
        }
        id = number(name, "TableStyleDark", 11);
        return id > 0 ? id + 49 : CUSTOM;
    }

    /**
     * Zero means no match: the prefix is absent, nothing follows it, or the tail is not a number
     * from 1 to max.
     */
    private static int number(String name, String prefix, int max) {
        if (name.length() <= prefix.length() || !name.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return 0;
        }
        try {
            int n = Integer.parseInt(name.substring(prefix.length()));
            return n >= 1 && n <= max ? n : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
