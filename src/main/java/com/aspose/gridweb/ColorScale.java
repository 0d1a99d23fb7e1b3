package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The icon rule data a conditional format record gives: the icon set type, its thresholds, the custom icons, and
 * whether the order is reversed or the icons are shown without the value.
 */
public class ColorScale {
    /** The custom icons by threshold; asking for one past the end adds it. */
    public static class Points extends ArrayList<ColorPoint> {
        @Override
        public ColorPoint get(int index) {
            while (size() <= index) {
                add(new ColorPoint());
            }
            return super.get(index);
        }
    }

    private final CfRule rule;
    private int type;
    private boolean ascending = true;
    public boolean reversed;
    private final ArrayList<CfValue> values = new ArrayList<CfValue>();
    private final Points colors = new Points();

    public ColorScale(CfRule rule) {
        this.rule = rule;
    }

    /** Sets the icon set type (Excel's, 0 three arrows and so on). */
    public void setType(int value) {
        this.type = value;
    }

    /** Sets whether the value is shown with the icon. */
    public void setAscending(boolean value) {
        this.ascending = value;
    }

    public ArrayList<CfValue> getValues() {
        return this.values;
    }

    public Points getColors() {
        return this.colors;
    }
}
