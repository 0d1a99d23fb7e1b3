package com.aspose.gridweb;

/**
 * A growing list of int values: add(value) adds, size() is the count, items() the array (valid up to the count), clear() clears.
 */
public class IntArrayList {
    private int[] items;
    private int count;

    public IntArrayList(int capacity) {
        items = new int[Math.max(1, capacity)];
    }

    void add(int value) {
        if (count == items.length) {
            // Doubling keeps adds amortized constant; the constructor's minimum capacity of 1
            // keeps count * 2 above zero.
            items = java.util.Arrays.copyOf(items, count * 2);
        }
        items[count++] = value;
    }

    int size() {
        return count;
    }

    void clear() {
        count = 0;
    }

    /**
     * The backing array itself: a later add may replace it, and only the first size() values are
     * valid.
     */
    int[] items() {
        return items;
    }
}
