package com.aspose.gridweb;

/**
 * A category tree node made by the chart layout (a copy of a node moved between the tree's node lists).
 */
public class TreeNodeImpl extends CategoryNode {

    public TreeNodeImpl(CategoryNode parent, String name) {
        super(parent, name);
    }
}
