package com.aspose.gridweb;

/**
 * The space of an entry copied whole into the paged cell table: its size, plus spare bytes unless exact.
 */
public class SizeTracker extends SpaceAllocator {
    private int spare;

    public void init(int spare) {
        this.spare = spare;
    }

    /** Sets the size (a negative value: exact, without spare bytes) of count entries. */
    public void set(int size, int count) {
        required = size < 0 ? -size * count : (size + spare) * count;
    }
}
