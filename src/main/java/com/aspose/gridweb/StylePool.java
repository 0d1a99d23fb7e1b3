package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A pool of the cell formats a table's style cache builds, by index.
 */
public class StylePool {
    private final ArrayList<CellStyle3> styles = new ArrayList<CellStyle3>();

    public StylePool(FontTable book) {
    }

    public int add(CellStyle3 style) {
        this.styles.add(style);
        return this.styles.size() - 1;
    }

    public CellStyle3 get(int index) {
        return this.styles.get(index);
    }
}
