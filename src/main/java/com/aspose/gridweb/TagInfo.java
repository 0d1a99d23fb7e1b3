package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The list format of a node: the levels of its bullets or numbering.
 */
public class TagInfo extends ListTarget {
    private ArrayList levels = new ArrayList();

    public void setLevels(ArrayList levels) {
        this.levels = levels;
    }

    ArrayList getLevels() {
        return levels;
    }
}
