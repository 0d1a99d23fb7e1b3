package com.aspose.gridweb;

import java.util.HashMap;

/**
 * Sorts rows by the values of a key (the cells of a column or row, as list items): Excel's order, a custom list's
 * order first, empty cells last.
 */
public class ValueSortComparer extends SortComparer {
    private final HashMap customList;

    public ValueSortComparer(SortIndex[] slots, boolean descending, ChartContext context, boolean useFormat,
            boolean useStyles, HashMap customList) {
        super(slots, descending);
        this.customList = customList;
    }

    private static Object valueOf(Object item) {
        return item instanceof ListItem ? ((ListItem) item).value : item;
    }

    @Override
    protected int compare(KeyValueSource keys, int a, int b) {
        return compareKeys(valueOf(keys.getValue(a)), valueOf(keys.getValue(b)), descending, customList);
    }
}
