package com.aspose.gridweb;

/**
 * A value with the index it came from, sorted by value (then index).
 */
public class IndexedValue implements Comparable<IndexedValue> {
    private final int index;
    private final int value;

    public IndexedValue(int index, int value) {
        this.index = index;
        this.value = value;
    }

    public int a() {
        return index;
    }

    @Override
    public int compareTo(IndexedValue other) {
        return value != other.value ? Integer.compare(value, other.value) : Integer.compare(index, other.index);
    }
}
