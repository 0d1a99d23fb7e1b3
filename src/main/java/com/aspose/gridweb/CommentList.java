package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The comments of a sheet's cells.
 */
public class CommentList {
    private final ArrayList<CommentItem> items = new ArrayList<>();

    public CommentItem get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    public void copyFrom(CommentList source) {
        items.clear();
        items.addAll(source.items);
    }
}
