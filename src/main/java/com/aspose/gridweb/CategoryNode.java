/*
 * Holds one node of a multi-level category tree: a name, an index, start and end leaf positions
 * and a span that starts at 1, all set by callers. Links run both ways, since the constructor adds
 * each node to its parent's children.
 */
package com.aspose.gridweb;

/**
 * A node of a chart's category tree (multi-level category labels): its name, index, the first and last leaf
 * categories it spans, and its children.
 */
public class CategoryNode {
    private CategoryNode parent;
    private String name = "";
    private int index;
    private int start;
    private int end;
    private int span = 1;
    private TreeNodeList children = new TreeNodeList();

    public CategoryNode getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int value) {
        this.start = value;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int value) {
        this.end = value;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int value) {
        this.span = value;
    }

    public TreeNodeList getChildren() {
        return children;
    }

    /**
     * Each construction appends the new node to the parent's list in creation order; a null name
     * is stored as "" and a null parent makes a root.
     */
    public CategoryNode(CategoryNode parent, String name) {
        this.parent = parent;
        this.name = name == null ? "" : name;
        if (parent != null) {
            parent.children.add(this);
        }
    }
}
