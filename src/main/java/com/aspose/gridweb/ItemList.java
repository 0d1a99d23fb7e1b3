package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A list of the items of a sheet window (its hyperlinks) or of a sheet's range items, with the ranges, type and
 * value of the entry it stands for.
 */
public class ItemList extends ArrayList<ListItem> {
    final ArrayList<ItemList> owner;
    ArrayList<CellRange> ranges;
    private int type;
    private String value;

    ItemList(ArrayList<ItemList> owner) {
        this.owner = owner;
    }

    void setType(int value) {
        type = value;
    }

    void setValue(String value) {
        this.value = value;
    }

    int getType() {
        return type;
    }

    String getValue() {
        return value;
    }
}
