package com.aspose.gridweb;

/**
 * An input cell (sheet and cell key row << 14 | column) that formulas may depend on.
 */
public class DependencyGraph {
    private final int sheet;
    private final int index;

    public DependencyGraph(int sheet, int index) {
        this.sheet = sheet;
        this.index = index;
    }

    int getSheet() {
        return sheet;
    }

    int getIndex() {
        return index;
    }

    /** Whether the reference covers the cell. */
    boolean contains(NestedWriter reference) {
        return reference.getSheet() == sheet && reference.contains(index >>> 14, index & 0x3FFF);
    }
}
