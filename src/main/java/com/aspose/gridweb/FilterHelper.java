package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import com.aspose.gridweb.common.lang.collections.KeyValue;

/**
 * Gives the items of the grid's auto-filter menus: the distinct texts of a filter column, each with the
 * first row that shows it (the value the browser sends back to pick the text), and whether a filter
 * shows a text.
 */
public final class FilterHelper {
    private FilterHelper() {
    }

    /**
     * The texts of a column in the rows below a header row down to a last row, in text order, each with
     * the first row showing it (KeyValue of text and Integer row).
     */
    public static Iterable getFilterItems(Worksheet sheet, int headerRow, int lastRow, int column) {
        // Texts are grouped without regard to case, so "Apple" and "apple" are one item. The text
        // shown is the one from the first row.
        TreeMap<String, Integer> items = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        Cells cells = sheet.getCells();
        // The header row is excluded and the last row included. A last row at or above the header
        // row gives an empty list.
        for (int row = headerRow + 1; row <= lastRow; row++) {
            RowCell cell = cells.getCellIfExists(row, column);
            // A missing cell counts as empty text, so blank rows list as "".
            String text = cell == null ? "" : cell.getStringValue();
            // The first row that shows a text wins, and later rows with it are ignored.
            if (!items.containsKey(text)) {
                items.put(text, row);
            }
        }
        ArrayList<KeyValue> list = new ArrayList<KeyValue>();
        for (Map.Entry<String, Integer> item : items.entrySet()) {
            list.add(new KeyValue(item.getKey(), item.getValue()));
        }
        return list;
    }

    /**
     * Whether a values filter shows a text.
     */
    public static boolean isChecked(FilterColumnInfo filter, String text) {
        return filter.matches(text);
    }
}
