package com.aspose.gridweb;

/**
 * An entry of the column list of a table's query: the column id, its caption, its position and whether it shows.
 */
public class FilterEntry {
    int columnId;
    String label;
    int position;
    private boolean visible = true;

    public void setVisible(boolean value) {
        visible = value;
    }
}
