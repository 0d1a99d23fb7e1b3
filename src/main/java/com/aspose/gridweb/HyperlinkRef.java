package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A format of a pivot table (SXFORMAT): the action it applies, the format id and the area cell it applies to.
 */
public class HyperlinkRef {
    final ArrayList<HyperlinkRef> owner;
    byte action;
    int formatId;
    final Cell2 cell = new Cell2();

    public HyperlinkRef(ArrayList<HyperlinkRef> owner) {
        this.owner = owner;
    }
}
