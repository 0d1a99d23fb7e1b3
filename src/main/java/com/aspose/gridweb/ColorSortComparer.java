package com.aspose.gridweb;

/**
 * Sorts rows by a colour of a key's cells (fill or font): the cells of the given colour go to the top, or with
 * descending to the bottom.
 */
public class ColorSortComparer extends SortComparer {
    private final Color color;

    public ColorSortComparer(SortIndex[] slots, boolean descending, Color color) {
        super(slots, descending);
        this.color = color;
    }

    private int rank(Object value) {
        boolean same = value instanceof Color && color != null && ((Color) value).toArgb() == color.toArgb();
        return same != descending ? 0 : 1;
    }

    @Override
    protected int compare(KeyValueSource keys, int a, int b) {
        return rank(keys.getValue(a)) - rank(keys.getValue(b));
    }
}
