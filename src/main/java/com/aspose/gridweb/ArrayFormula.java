package com.aspose.gridweb;

/**
 * An array formula of a range of cells (its tokens and the range it fills), and the record of a pivot field item
 * read with the pivot table (SXVI: hidden, details shown, calculated, missing, expanded, drill across, children,
 * cache index, name, the field cell it belongs to).
 */
public class ArrayFormula extends ColorValue implements FieldItem {
    private CellRange range;
    /** The list of items the pivot item belongs to. */
    private final Object owner;
    private boolean hidden;
    /**
     * Details show unless the record says otherwise.
     */
    private boolean showDetails = true;
    private boolean formula;
    private boolean missing;
    private int itemIndex;
    boolean expanded;
    boolean drillAcross;
    boolean hasChildren;
    String name;
    PivotViewField cell;

    public ArrayFormula(Object owner) {
        this.owner = owner;
    }

    /** The token bytes of the formula (token length, tokens, extra data), shifted in place when cells move. */
    byte[] getTokens() {
        // The bytes are the inherited data field itself, so a shift made through them changes the
        // formula.
        return data;
    }

    CellRange getRange() {
        return range;
    }

    void setRange(CellRange value) {
        range = value;
    }

    @Override
    public void setHidden(boolean value) {
        hidden = value;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    /**
     * The text the item shows: its name when it has one, else the value of its cache item (when the field cell, its
     * own or the one of the list it is in, has its cache field), else the number of that cache item.
     */
    @Override
    public String getText() {
        if (name != null) {
            return name;
        }
        // The item's own field cell wins; otherwise the field of the list that owns it.
        PivotViewField owningField = cell != null ? cell : owner instanceof FieldItemList ? ((FieldItemList) owner).field : null;
        PivotField field = owningField == null ? null : owningField.cacheField;
        // An index outside the cache items falls back to showing the number.
        if (field != null && field.items != null && itemIndex >= 0 && itemIndex < field.items.size()) {
            Object item = field.items.get(itemIndex);
            Object v = item instanceof PivotItem ? ((PivotItem) item).value : item;
            // A cache item with no value shows as "(blank)".
            return v == null ? "(blank)" : String.valueOf(v);
        }
        return String.valueOf(itemIndex);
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

    /** The value of the pivot item: its name when it has one, else the index of its cache item. */
    public Object getValue() {
        // Without a name the index is returned boxed as an Integer.
        return name != null ? name : (Object) itemIndex;
    }

    /** The index of the item in the pivot cache field. */
    public int getIndex() {
        return itemIndex;
    }

    public void setIndex(int value) {
        itemIndex = value;
    }
}
