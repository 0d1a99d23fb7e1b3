/*
 * Adds two table CSS settings to the base control style, each limited to 0, 1 or 2. addTo writes
 * each one only when it is non-zero, and CopyFrom lays another GridTableStyle's non-zero settings
 * over this one's.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.ControlStyle;
import com.aspose.gridweb.compat.system.web.ui.controls.CssStyleCollection;

/**
 * The style of a grid table: the control style plus the table layout (1 fixed, 2 automatic) and border
 * model (1 collapse, 2 separate); 0 leaves either to the browser.
 */
public class GridTableStyle extends ControlStyle {
    private int layoutFixed;
    private int borderCollapse;

    public int getLayoutFixed() {
        return layoutFixed;
    }

    public void setLayoutFixed(int value) {
        layoutFixed = check(value);
    }

    public int getBorderCollapse() {
        return borderCollapse;
    }

    public void setBorderCollapse(int value) {
        borderCollapse = check(value);
    }

    /**
     * Both setters go through this check, so any stored value stays within 0 to 2.
     */
    private static int check(int value) {
        if (value < 0 || value > 2) {
            throw new IllegalArgumentException("Expected 0, 1 or 2: " + value);
        }
        return value;
    }

    @Override
    public void CopyFrom(ControlStyle source) {
        super.CopyFrom(source);
        if (source instanceof GridTableStyle) {
            GridTableStyle s = (GridTableStyle) source;
            // A source value of 0 means "unset", so it keeps this style's value instead of
            // clearing it.
            layoutFixed = s.layoutFixed != 0 ? s.layoutFixed : layoutFixed;
            borderCollapse = s.borderCollapse != 0 ? s.borderCollapse : borderCollapse;
        }
    }

    @Override
    public void addTo(CssStyleCollection css) {
        super.addTo(css);
        if (layoutFixed != 0) {
            // Any value other than 1 here is 2, so layoutFixed 2 writes "auto".
            css.put("table-layout", layoutFixed == 1 ? "fixed" : "auto");
        }
        if (borderCollapse != 0) {
            css.put("border-collapse", borderCollapse == 1 ? "collapse" : "separate");
        }
    }
}
