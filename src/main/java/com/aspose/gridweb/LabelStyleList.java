package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The styles of the entries of a chart legend that have their own (by entry index).
 */
public class LabelStyleList extends ArrayList<CellStyle> {
    /** The style of the entry at the index, or null when it has none of its own. */
    public CellStyle getItem(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }
}
