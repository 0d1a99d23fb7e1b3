package com.aspose.gridweb;

/**
 * A category value of a chart axis (a node of the category tree): value, format and the checks the axis layout
 * makes on it.
 */
public class CategoryItem extends SeriesHolder {
    private boolean linkedSource = true;
    private boolean excluded;

    public boolean isLinkedSource() {
        return linkedSource;
    }

    public void setLinked(boolean value) {
        this.linkedSource = value;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public boolean i() {
        return excluded;
    }

    public CategoryItem(SeriesHolder parent, Object value) {
        super(parent, value);
    }

    public boolean isEmpty() {
        return getValue() == null || "".equals(getValue());
    }

    public boolean isNumber() {
        return getValue() instanceof Number;
    }

    public boolean isDateValue() {
        return getValue() instanceof DateTime;
    }
}
