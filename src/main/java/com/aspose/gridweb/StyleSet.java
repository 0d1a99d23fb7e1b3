package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The styles of a table column, the ones that set something.
 */
public class StyleSet {
    private final ArrayList<XfStyle> styles = new ArrayList<XfStyle>();

    public StyleSet() {
    }

    /** Adds a style when it sets any part. */
    public void addStyle(XfStyle style) {
        // Only these flags count; a style that sets only other parts is not kept.
        if (style.isSet(1) || style.isSet(11) || style.isSet(32) || style.isSet(24) || style.isSet(25)
                || style.isSet(28) || style.isSet(36)) {
            this.styles.add(style);
        }
    }

    public int getCount() {
        return this.styles.size();
    }
}
