package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A field reference of a pivot area (BIFF SXADDL/PRFILTER): the field index, the item indexes it selects, the
 * subtotal functions it covers, and whether its items are relative positions.
 */
public class ChartElement {
    /** The item indexes (items and itemIndexes are the same list). */
    public ArrayList items = new ArrayList();
    public final ArrayList itemIndexes = items;
    public boolean selected;
    public boolean defaultSubtotal;
    public boolean sumSubtotal;
    public boolean countASubtotal;
    public boolean avgSubtotal;
    public boolean maxSubtotal;
    public boolean minSubtotal;
    public boolean productSubtotal;
    public boolean countSubtotal;
    public boolean stdDevSubtotal;
    public boolean stdDevPSubtotal;
    public boolean varSubtotal;
    public boolean varPSubtotal;
    private int field;
    private byte type;
    private boolean relative;

    /** The field index; 0xFFFE stands for the data field, 0xFFFF for none. */
    public int getField() {
        return field;
    }

    public void setField(int field) {
        this.field = field;
    }

    public int getFieldIndex() {
        return field;
    }

    /** The pivot area type (8 a data field's sort scope). */
    public void setType(byte type) {
        this.type = type;
    }

    public void setRelative(boolean relative) {
        this.relative = relative;
    }
}
