package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The selections of the panes of a sheet window view.
 */
public class ListItemList {
    final BlockShape view;
    final ArrayList<PaneSelection> selections = new ArrayList<>();

    public ListItemList(BlockShape view) {
        this.view = view;
    }

    public void add(PaneSelection selection) {
        selections.add(selection);
    }
}
