package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * An item of a list level of a page element: its kind and its points (PathPoint).
 */
public class ListItemTarget {
    private int kind;
    private ArrayList points = new ArrayList();

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setPoints(ArrayList points) {
        this.points = points;
    }
}
