package com.aspose.gridweb;

/**
 * An item of a pivot table field as the grid's field menus show it (the pivot item records, ArrayFormula,
 * are these): its text and whether the table hides it.
 */
public interface FieldItem {
    String getText();

    boolean isHidden();

    void setHidden(boolean value);
}
