package com.aspose.gridweb;

/**
 * A field of a pivot table (SXVD with its SXVDEX and data field records): its index and axis, the cache field
 * it shows, its items, subtotals, the drag and layout options, and for a data field its base field, data
 * settings and page item.
 */
public class PivotViewField {
    /** Axis bits: 1 row, 2 column, 4 page, 8 data. */
    int axis;
    int index;
    int position;
    SheetPivotTable owner;
    CellList ownerList;
    PivotField cacheField;
    PivotViewField baseField;
    /**
     * Made with every field, while dataInfo stays null until it is set.
     */
    PivotDataField fontInfo = new PivotDataField();
    PivotDataField dataInfo;
    CellValue pageInfo;
    ChartElementList autoSortScope;
    boolean hasFormulaItems;
    boolean showPropertyTips;
    String subtotalCaption;
    /** The value a label filter of the field compares with. */
    Object filterValue;
    /**
     * The list is bound to this field when the field is made.
     */
    final FieldItemList items = new FieldItemList(this);
    private String caption;
    /**
     * Starts at -1 until setAutoSortField gives a field.
     */
    private int autoSortField = -1;
    /**
     * One bit per subtotal function, set by setSubtotal.
     */
    private int subtotals;
    /**
     * Starts at 0, so every option below reads false on a new field.
     */
    private int options;

    /** Option bits kept by the setters. */
    private static final int DATA_FIELD = 1;
    private static final int AUTO_SHOW = 1 << 1;
    private static final int TOP_AUTO_SHOW = 1 << 2;
    private static final int COMPACT = 1 << 3;
    private static final int DEFAULT_ATTRIBUTE_DRILL = 1 << 4;
    private static final int DRAG_OFF = 1 << 5;
    private static final int DRAG_TO_COLUMN = 1 << 6;
    private static final int DRAG_TO_DATA = 1 << 7;
    private static final int DRAG_TO_PAGE = 1 << 8;
    private static final int DRAG_TO_ROW = 1 << 9;
    private static final int HIDE_NEW_ITEMS = 1 << 10;
    private static final int INCLUDE_NEW_ITEMS = 1 << 11;
    private static final int INSERT_BLANK_ROW = 1 << 12;
    private static final int INSERT_PAGE_BREAK = 1 << 13;
    private static final int MULTIPLE_SELECTION = 1 << 14;
    private static final int OUTLINE = 1 << 15;
    private static final int SERVER_BASED = 1 << 16;
    private static final int SHOW_ALL = 1 << 17;
    private static final int SUBTOTAL_TOP = 1 << 18;

    /**
     * Leaves owner and ownerList null.
     */
    public PivotViewField() {
    }

    /** A field of a field list. */
    public PivotViewField(CellList list) {
        this.ownerList = list;
    }

    /** A field of a pivot table's field list. */
    public PivotViewField(SheetPivotTable owner, CellList list) {
        this.owner = owner;
        this.ownerList = list;
    }

    /**
     * Changes only the given bit: with options 0b101, set(1 << 1, true) gives 0b111, and set(1,
     * false) then gives 0b110.
     */
    private void set(int bit, boolean value) {
        options = value ? options | bit : options & ~bit;
    }

    public boolean isDataAxisField() {
        return (options & DATA_FIELD) != 0;
    }

    public boolean isCompact() {
        return (options & COMPACT) != 0;
    }

    public boolean isOutline() {
        return (options & OUTLINE) != 0;
    }

    public boolean isSubtotalTop() {
        return (options & SUBTOTAL_TOP) != 0;
    }

    /** Whether the field shows subtotals of its items. */
    public boolean hasSubtotals() {
        // True while any function's bit is set, the default one included.
        return subtotals != 0;
    }

    public FieldItemList getItems() {
        return items;
    }

    void setPosition(int value) {
        position = value;
    }

    public void setCaption(String value) {
        caption = value;
    }

    public void setAutoSortField(int value) {
        autoSortField = value;
    }

    /** Sets whether a subtotal function (0 default, 1 sum, 2 count, ... as SXVD's bits) is shown. */
    public void setSubtotal(int function, boolean value) {
        // The function is a bit position, so setSubtotal(2, true) sets 0b100. Java uses only the
        // low five bits of the shift count, so function must stay within 0-31; 32 would reuse bit
        // 0.
        subtotals = value ? subtotals | 1 << function : subtotals & ~(1 << function);
    }

    public void setDataField(boolean value) {
        set(DATA_FIELD, value);
    }

    public void setAutoShow(boolean value) {
        set(AUTO_SHOW, value);
    }

    public void setTopAutoShow(boolean value) {
        set(TOP_AUTO_SHOW, value);
    }

    public void setCompact(boolean value) {
        set(COMPACT, value);
    }

    public void setDefaultAttributeDrill(boolean value) {
        set(DEFAULT_ATTRIBUTE_DRILL, value);
    }

    public void setDragOff(boolean value) {
        set(DRAG_OFF, value);
    }

    public void setDragToColumn(boolean value) {
        set(DRAG_TO_COLUMN, value);
    }

    public void setDragToData(boolean value) {
        set(DRAG_TO_DATA, value);
    }

    public void setDragToPage(boolean value) {
        set(DRAG_TO_PAGE, value);
    }

    public void setDragToRow(boolean value) {
        set(DRAG_TO_ROW, value);
    }

    public void setHideNewItems(boolean value) {
        set(HIDE_NEW_ITEMS, value);
    }

    public void setIncludeNewItems(boolean value) {
        set(INCLUDE_NEW_ITEMS, value);
    }

    public void setInsertBlankRow(boolean value) {
        set(INSERT_BLANK_ROW, value);
    }

    public void setInsertPageBreak(boolean value) {
        set(INSERT_PAGE_BREAK, value);
    }

    public void setMultipleItemSelection(boolean value) {
        set(MULTIPLE_SELECTION, value);
    }

    public void setOutline(boolean value) {
        set(OUTLINE, value);
    }

    public void setServerBased(boolean value) {
        set(SERVER_BASED, value);
    }

    public void setShowAll(boolean value) {
        set(SHOW_ALL, value);
    }

    public void setSubtotalTop(boolean value) {
        set(SUBTOTAL_TOP, value);
    }
}
