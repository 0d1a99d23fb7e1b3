package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The list format a page element is drawn with: its items (the levels).
 */
public class ListTarget {
    protected ArrayList items = new ArrayList();

    public ArrayList getItems() {
        return this.items;
    }
}
