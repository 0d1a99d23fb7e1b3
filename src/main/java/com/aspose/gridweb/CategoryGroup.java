package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The category tree of a chart (the nodes of its multi-level categories: current, pending and archived), or a group
 * of categories with the category holder it stands for.
 */
public class CategoryGroup {
    public SeriesHolder holder;
    private ArrayList currentNodes = new ArrayList();
    private ArrayList pendingNodes = new ArrayList();
    private ArrayList archivedNodes = new ArrayList();

    public ArrayList getCurrentNodes() {
        return currentNodes;
    }

    public ArrayList getPendingNodes() {
        return pendingNodes;
    }

    public ArrayList getArchivedNodes() {
        return archivedNodes;
    }
}
