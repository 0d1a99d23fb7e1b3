package com.aspose.gridweb;

/**
 * The values of a sort key or a lookup, as list items by position; parts that are references are read when the
 * values are first wanted in a context.
 */
public class ValueArray {
    protected ListItem[] items;

    public ValueArray(ListItem[] items) {
        this.items = items;
    }

    protected ValueArray() {
    }

    /** Reads the values that are still references; the values of a plain array are read already. */
    void resolve(ChartContext context) {
        if (items == null) {
            items = new ListItem[0];
        }
    }

    int size() {
        return items == null ? 0 : items.length;
    }

    public ListItem get(int index) {
        return items[index];
    }

    /** Lets go of the values; with all, also of the parts they came from. */
    public void release(boolean all) {
        items = null;
    }
}
