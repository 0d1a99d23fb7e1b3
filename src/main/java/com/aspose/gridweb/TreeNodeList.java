/*
 * Keeps child category nodes in the order they are added; getCount and size report the same
 * length, and get reads a position directly.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The child nodes of a category tree node.
 */
public class TreeNodeList {
    private ArrayList<CategoryNode> items = new ArrayList<CategoryNode>();

    public void add(CategoryNode node) {
        items.add(node);
    }

    public CategoryNode get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }
}
