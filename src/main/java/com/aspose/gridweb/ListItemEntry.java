package com.aspose.gridweb;

/**
 * An item of a list or combo box control: its text and whether it is selected.
 */
public class ListItemEntry {
    public String text;
    public boolean selected;
}
