package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A comment of a sheet: its text, the range it belongs to and the keys of the shapes that draw it.
 */
public class Comment {
    String text;
    private CellRange range;
    final ArrayList<Object> keys = new ArrayList<>();
    /** The author, and the id of the comment's drawing object (given when it is written). */
    String author;
    int objectId;

    public CellRange getRange() {
        return range;
    }

    public void setRange(CellRange value) {
        range = value;
    }

    public ArrayList<Object> getKeys() {
        return keys;
    }
}
