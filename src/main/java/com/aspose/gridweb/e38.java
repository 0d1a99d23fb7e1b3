package com.aspose.gridweb;

/**
 * A growing list of int values: a(value) adds, a() is the count, e() the array (valid up to the count), d() clears.
 */
public class e38 {
    private int[] items;
    private int count;

    public e38(int capacity) {
        items = new int[Math.max(1, capacity)];
    }

    void a(int value) {
        if (count == items.length) {
            items = java.util.Arrays.copyOf(items, count * 2);
        }
        items[count++] = value;
    }

    int a() {
        return count;
    }

    void d() {
        count = 0;
    }

    int[] e() {
        return items;
    }
}
