package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A pool of the cell formats a table's style cache builds, by index.
 */
public class StylePool {
    private final ArrayList<XfStyle> styles = new ArrayList<XfStyle>();

    public StylePool(FontTable book) {
    }

    public int add(XfStyle style) {
        this.styles.add(style);
        // The index is the list position; nothing is ever removed, so indexes stay valid.
        return this.styles.size() - 1;
    }

    public XfStyle get(int index) {
        return this.styles.get(index);
    }
}
