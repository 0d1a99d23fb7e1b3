package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A format of a pivot table (SXFORMAT): the action it applies, the format id and the area cell it applies to.
 */
public class HyperlinkRef {
    final ArrayList<HyperlinkRef> owner;
    byte action;
    int formatId;
    /**
     * The area cell is made with the format and is never replaced.
     */
    final PivotViewField cell = new PivotViewField();

    public HyperlinkRef(ArrayList<HyperlinkRef> owner) {
        this.owner = owner;
    }
}
