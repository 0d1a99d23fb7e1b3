package com.aspose.gridweb;

import java.util.HashMap;
import java.util.Locale;

/**
 * A sort key of a range: the row or column it sorts by (position), the order (0 ascending, 1 descending), what it
 * sorts on (0 values, 1 cell colour, 2 font colour, 3 none), the colour that goes first, and a custom list whose
 * order the values take.
 */
public class FilterItem {
    int position;
    int order;
    int sortOn;
    Color color;
    String[] customList;

    public FilterItem(DataSorter sorter) {
    }

    public int getOrder() {
        return order;
    }

    /** The row or column the key sorts by. */
    public int getIndex() {
        return position;
    }

    public Color getColor() {
        return color;
    }

    /** The places of the custom list's entries, by their upper-case text. */
    public HashMap getCustomListMap() {
        HashMap<String, Integer> map = new HashMap<>();
        for (int i = 0; customList != null && i < customList.length; i++) {
            map.putIfAbsent(customList[i].toUpperCase(Locale.ROOT), i);
        }
        return map;
    }
}
