package com.aspose.gridweb.internal.util;

/**
 * Conversions of cell names.
 */
public final class CellNameUtil {

    private static final int MAX_COLUMNS = 16384;

    private CellNameUtil() {
    }

    /** The zero-based index of a column name: "A" is 0, "Z" 25, "AA" 26, up to "XFD". */
    public static int columnNameToIndex(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("The column name is empty.");
        }
        int index = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = Character.toUpperCase(name.charAt(i));
            if (c < 'A' || c > 'Z') {
                throw new IllegalArgumentException("Invalid column name: " + name);
            }
            index = index * 26 + (c - 'A' + 1);
            if (index > MAX_COLUMNS) {
                throw new IllegalArgumentException("Invalid column name: " + name);
            }
        }
        return index - 1;
    }
}
