/*
 * Stores ints in a backing array that doubles in length when full; get checks the index against
 * the count of added values, not the array's capacity.
 */
package com.aspose.gridweb;

import java.util.Arrays;

/**
 * A growable list of ints without boxing.
 */
public class IntList {
    private int[] items;
    private int count;

    IntList() {
        this(8);
    }

    IntList(int capacity) {
        // Capacity is at least 1 so the doubling in add never multiplies zero: a capacity of 0
        // gives length 1, then 2 and 4 as values are added.
        items = new int[Math.max(1, capacity)];
    }

    void add(int value) {
        if (count == items.length) {
            items = Arrays.copyOf(items, count * 2);
        }
        items[count++] = value;
    }

    int get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("Index " + index + " is outside 0.." + (count - 1));
        }
        return items[index];
    }

    int size() {
        return count;
    }

    /** The values as an array. */
    int[] f() {
        return Arrays.copyOf(items, count);
    }
}
