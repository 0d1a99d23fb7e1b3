package com.aspose.gridweb;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Sorts the positions of a range by several keys of values at once (a stable sort; empty values last).
 */
public final class MultiKeySorter {
    private MultiKeySorter() {
    }

    private static Object valueAt(ValueArray key, int position) {
        ListItem item = position < key.size() ? key.get(position) : null;
        return item == null ? null : item.value;
    }

    /** The positions in sorted order, or null when they are in order already. */
    static int[] sort(ValueArray[] keys, ChartContext context, BitFlags descending, boolean useFormat,
            boolean useStyles, HashMap[] customLists) {
        int count = 0;
        for (ValueArray key : keys) {
            key.resolve(context);
            count = Math.max(count, key.size());
        }
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> {
            for (int k = 0; k < keys.length; k++) {
                int r = SortComparer.compareKeys(valueAt(keys[k], a), valueAt(keys[k], b),
                    descending != null && descending.get(k), customLists == null ? null : customLists[k]);
                if (r != 0) {
                    return r;
                }
            }
            return 0;
        });
        int[] result = new int[count];
        boolean moved = false;
        for (int i = 0; i < count; i++) {
            result[i] = order[i];
            moved |= result[i] != i;
        }
        return moved ? result : null;
    }
}
