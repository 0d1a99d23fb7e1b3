package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A sheet's data table record as the sheet reader loads it: its two header values, the ranges it covers and
 * its items.
 */
public class ScrollState {
    short firstValue;
    short secondValue;
    ArrayList<CellRange> ranges = new ArrayList<>();
    final ArrayList<ListItem> items = new ArrayList<>();

    public void addItem(ListItem item) {
        items.add(item);
    }
}
