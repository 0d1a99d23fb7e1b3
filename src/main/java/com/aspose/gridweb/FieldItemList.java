package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The items of a pivot table field, in field order: the field's own item records, so that hiding one
 * (the browser's pivot filter) changes the table.
 */
public class FieldItemList extends ArrayList<ArrayFormula> {
    private static final long serialVersionUID = 1L;
    /** The field the items belong to. */
    final PivotViewField field;

    /**
     * The list starts empty, and its field stays the same for the list's life.
     */
    FieldItemList(PivotViewField field) {
        this.field = field;
    }

    /**
     * This is the same as size().
     */
    public int getCount() {
        return size();
    }
}
