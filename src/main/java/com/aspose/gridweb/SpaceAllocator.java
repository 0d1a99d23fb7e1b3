package com.aspose.gridweb;

/**
 * Decides how many bytes a new entry of the paged cell table needs and whether a free space fits it.
 */
public abstract class SpaceAllocator {
    protected int required;

    /** Whether the given free bytes fit the entry; -1 asks for no fit (a new page is about to be made). */
    public boolean fits(int available) {
        return available >= 0 && available >= required;
    }

    public int required() {
        return required;
    }
}
