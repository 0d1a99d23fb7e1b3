package com.aspose.gridweb.internal.util;

/**
 * Conversions of cell names.
 */
public final class CellNameUtil {

    private static final int MAX_COLUMNS = 16384;
    private static final int MAX_ROWS = 1048576;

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

    /** The name of a zero-based column index: 0 is "A", 25 "Z", 26 "AA". */
    public static String columnIndexToName(int column) {
        StringBuilder name = new StringBuilder();
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            name.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return name.toString();
    }

    /** The A1 name of a zero-based cell position: row 4, column 2 is "C5". */
    public static String cellIndexToName(int row, int column) {
        return columnIndexToName(column) + (row + 1);
    }

    /** The zero-based row and column of an A1 cell name ("$" signs allowed) within the grid. */
    public static int[] cellNameToIndex(String name) {
        String text = name.replace("$", "").trim();
        int split = 0;
        while (split < text.length() && Character.isLetter(text.charAt(split))) {
            split++;
        }
        if (split == 0 || split == text.length()) {
            throw new IllegalArgumentException("Invalid cell name: " + name);
        }
        int column = columnNameToIndex(text.substring(0, split));
        int row;
        try {
            row = Integer.parseInt(text.substring(split)) - 1;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid cell name: " + name);
        }
        if (row < 0 || row >= MAX_ROWS) {
            throw new IllegalArgumentException("Invalid cell name: " + name);
        }
        return new int[] {row, column};
    }
}
