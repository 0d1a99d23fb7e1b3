package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The geometry of a list or combo box control that carries its items (ListItemEntry: text, selected).
 */
public class ListItemsData extends PresetGeometry {
    /**
     * The items in list order, each with its text and selected flag.
     */
    public final ArrayList<ListItemEntry> items = new ArrayList<>();
}
