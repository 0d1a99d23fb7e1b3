package com.aspose.gridweb;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Sorts the rows (or columns) of a range by one key after another: the first key orders all of them, each next key
 * orders the rows the keys before left equal. Subclasses compare the keys' values.
 */
public abstract class SortComparer {
    protected final SortIndex[] slots;
    protected final boolean descending;

    protected SortComparer(SortIndex[] slots, boolean descending) {
        this.slots = slots;
        this.descending = descending;
    }

    /** Compares the key values of two rows; 0 when equal. */
    protected abstract int compare(KeyValueSource keys, int a, int b);

    /** Sorts all the rows by the key; false when there is nothing to sort. */
    boolean addFirstKey(KeyValueSource keys) {
        for (SortIndex slot : slots) {
            slot.group = 0;
        }
        return addNextKey(keys);
    }

    /** Sorts the rows of each group of equal rows by the key, and splits the groups by it; false when all differ. */
    boolean addNextKey(KeyValueSource keys) {
        if (slots.length < 2) {
            return false;
        }
        Comparator<SortIndex> byKey = (x, y) -> compare(keys, x.originalIndex, y.originalIndex);
        int start = 0;
        while (start < slots.length) {
            int end = start + 1;
            while (end < slots.length && slots[end].group == slots[start].group) {
                end++;
            }
            Arrays.sort(slots, start, end, byKey);
            start = end;
        }
        int group = 0;
        boolean ties = false;
        int previousGroup = slots[0].group;
        slots[0].group = 0;
        for (int i = 1; i < slots.length; i++) {
            boolean same = slots[i].group == previousGroup
                && compare(keys, slots[i - 1].originalIndex, slots[i].originalIndex) == 0;
            previousGroup = slots[i].group;
            if (same) {
                ties = true;
            } else {
                group++;
            }
            slots[i].group = group;
        }
        return ties;
    }

    /**
     * Excel's sort order of values: numbers, text (ignoring case), FALSE, TRUE, errors; a custom list's entries come
     * first in its order. Empty values go last whatever the direction, which the caller handles.
     */
    static int compareValues(Object a, Object b, HashMap customList) {
        if (customList != null && !customList.isEmpty()) {
            Integer ra = a == null ? null : (Integer) customList.get(Formula.toText(a).toUpperCase(Locale.ROOT));
            Integer rb = b == null ? null : (Integer) customList.get(Formula.toText(b).toUpperCase(Locale.ROOT));
            if (ra != null || rb != null) {
                return ra == null ? 1 : rb == null ? -1 : ra.compareTo(rb);
            }
        }
        int ka = kind(a);
        int kb = kind(b);
        if (ka != kb) {
            return ka - kb;
        }
        switch (ka) {
            case 0:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 1:
                return a.toString().compareToIgnoreCase(b.toString());
            case 2:
                return Boolean.compare((Boolean) a, (Boolean) b);
            default:
                return Byte.compare((Byte) a, (Byte) b);
        }
    }

    private static int kind(Object value) {
        return value instanceof Number && !(value instanceof Byte) ? 0 : value instanceof Boolean ? 2
            : value instanceof Byte ? 3 : 1;
    }

    /** Orders two values of a key, empty ones last in either direction. */
    static int compareKeys(Object a, Object b, boolean descending, HashMap customList) {
        boolean ea = a == null || "".equals(a);
        boolean eb = b == null || "".equals(b);
        if (ea || eb) {
            return ea == eb ? 0 : ea ? 1 : -1;
        }
        int r = compareValues(a, b, customList);
        return descending ? -r : r;
    }
}
