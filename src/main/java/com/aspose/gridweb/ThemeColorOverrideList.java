package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The colour overrides of a chart's colour style, by series (or point) number.
 */
public class ThemeColorOverrideList extends ArrayList<ThemeColorOverride> {
    /** The override of the n-th colour, or null when the style sets none. */
    public ThemeColorOverride getOverride(int n) {
        return n >= 0 && n < size() ? get(n) : null;
    }
}
