package com.aspose.gridweb;

/**
 * An array formula of a range of cells (its tokens and the range it fills), and the record of a pivot field item
 * read with the pivot table (SXVI: hidden, details shown, calculated, missing, expanded, drill across, children,
 * cache index, name, the field cell it belongs to).
 */
public class ArrayFormula extends ColorValue {
    private CellRange range;
    /** The list of items the pivot item belongs to. */
    private final Object owner;
    private boolean hidden;
    private boolean showDetails = true;
    private boolean formula;
    private boolean missing;
    private int itemIndex;
    boolean expanded;
    boolean drillAcross;
    boolean hasChildren;
    String name;
    Cell2 cell;

    public ArrayFormula(Object owner) {
        this.owner = owner;
    }

    /** The token bytes of the formula (token length, tokens, extra data), shifted in place when cells move. */
    byte[] getTokens() {
        return data;
    }

    CellRange getRange() {
        return range;
    }

    void setRange(CellRange value) {
        range = value;
    }

    public void setHidden(boolean value) {
        hidden = value;
    }

    public void setShowDetails(boolean value) {
        showDetails = value;
    }

    /** Whether the item is a calculated item. */
    public void setFormula(boolean value) {
        formula = value;
    }

    public void setMissing(boolean value) {
        missing = value;
    }

    /** The index of the item in the pivot cache field. */
    public void setIndex(int value) {
        itemIndex = value;
    }
}
