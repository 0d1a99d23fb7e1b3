package com.aspose.gridweb;

/**
 * An item of a pivot table field as the grid's field menus show it: its text and whether the table
 * hides it.
 */
public class FieldItem {
    private final String text;
    private boolean hidden;

    public FieldItem(String text, boolean hidden) {
        this.text = text == null ? "" : text;
        this.hidden = hidden;
    }

    public String getText() {
        return text;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean value) {
        hidden = value;
    }
}
