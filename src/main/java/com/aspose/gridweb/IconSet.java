package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The icon set of a conditional format rule: its type (see IconSetStyle), the thresholds of its icons (the first
 * is the lowest), the custom icons that replace them, whether the order is reversed and whether the value shows.
 */
public class IconSet {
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

    final CfRule rule;
    private int type;
    private boolean showValue = true;
    public boolean reversed;
    private final ArrayList<CfValue> values = new ArrayList<CfValue>();
    private final Points colors = new Points();

    public IconSet(CfRule rule) {
        this.rule = rule;
    }

    /** The icon set's type. */
    int getCode() {
        return type;
    }

    int getType() {
        return this.type;
    }

    public void setType(int value) {
        this.type = value;
    }

    /** Sets whether the value is shown with the icon. */
    public void setAscending(boolean value) {
        this.showValue = value;
    }

    boolean isShowValue() {
        return this.showValue;
    }

    public ArrayList<CfValue> getValues() {
        return this.values;
    }

    public Points getColors() {
        return this.colors;
    }
}
