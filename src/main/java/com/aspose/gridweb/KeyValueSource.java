package com.aspose.gridweb;

/**
 * The values of a sort key, by the original position of each row (or column) of the sorted range.
 */
public abstract class KeyValueSource {
    public abstract Object getValue(int i);

    public boolean hasValue(int i) {
        return getValue(i) != null;
    }

    /** Lets go of the values the source holds; sources that compute their values hold none. */
    public void release() {
    }
}
