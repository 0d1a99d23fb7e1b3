package com.aspose.gridweb;

/**
 * A category tree node made by the chart layout (a copy of a node moved between the tree's node lists).
 */
public class TreeNodeImpl extends TreeNode2 {

    public TreeNodeImpl(TreeNode2 parent, String name) {
        super(parent, name);
    }
}
