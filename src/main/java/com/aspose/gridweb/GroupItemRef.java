package com.aspose.gridweb;

/**
 * An element of a slicer style: its kind and the differential format it uses.
 */
public class GroupItemRef {
    final ItemCollection<GroupItemRef> owner;
    final int kind;
    /**
     * Starts at -1, before any format index is set.
     */
    int styleIndex = -1;
    XfStyle style;

    GroupItemRef(ItemCollection<GroupItemRef> owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
