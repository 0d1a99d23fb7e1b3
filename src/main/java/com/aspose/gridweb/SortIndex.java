package com.aspose.gridweb;

/**
 * A row (or column) being sorted: its place before the sort, and the group of rows with equal keys so far, which
 * the next key sorts within.
 */
public class SortIndex {
    final int originalIndex;
    int group;

    public SortIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }
}
