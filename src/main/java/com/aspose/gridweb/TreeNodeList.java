package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The child nodes of a category tree node.
 */
public class TreeNodeList {
    private ArrayList<TreeNode2> items = new ArrayList<TreeNode2>();

    public void add(TreeNode2 node) {
        items.add(node);
    }

    public TreeNode2 get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }
}
