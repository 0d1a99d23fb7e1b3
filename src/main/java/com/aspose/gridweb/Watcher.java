package com.aspose.gridweb;

/**
 * Keeps the result a formula cell had before a what-if table computed it with other inputs, and gives it back.
 */
public class Watcher {
    private final Object value;
    private final int valueType;

    public Watcher(ColorValue cell) {
        this.value = cell.value;
        this.valueType = cell.valueType;
    }

    /** Puts the kept result back into the cell. */
    void update(ColorValue cell) {
        cell.value = value;
        cell.valueType = valueType;
    }
}
