package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A column of an auto filter (its field index in the filter range) and its filter: 0 colour, 1 custom conditions,
 * 2 value, 3 values list, 4 dynamic, 5 top 10, 6 none.
 */
public class FilterColumn {
    int fieldIndex;
    private final boolean andJoin;
    private final boolean showButton;
    /**
     * A new column is type 6, no filter, until a type is set.
     */
    private int type = 6;
    private Object criteria;

    public FilterColumn(ArrayList owner, int fieldIndex, boolean andJoin, boolean showButton) {
        this.fieldIndex = fieldIndex;
        this.andJoin = andJoin;
        this.showButton = showButton;
    }

    public int getFilterType() {
        return type;
    }

    /** The type of the filter (the same as getFilterType). */
    public int getType() {
        return type;
    }

    public void setFilterType(int value) {
        type = value;
        // Only type 6 drops the criteria. Other types keep the old criteria until a setter
        // replaces it, and the setters never change the type.
        if (value == 6) {
            criteria = null;
        }
    }

    /** The filter of the column for its type. */
    public Object getCriteria() {
        return criteria;
    }

    /** The filter of the column for its type (a FilterColumnInfo for a values list). */
    public Object getFilter() {
        return criteria;
    }

    public void setColorFilter(FilterCriteria value) {
        criteria = value;
    }

    public void setCustomFilters(CustomFilters value) {
        criteria = value;
    }

    public void setFilter(FilterCriteria value) {
        criteria = value;
    }

    public void setDynamicFilter(ObjectDecoder value) {
        criteria = value;
    }

    public void setTop10Filter(ValueToken value) {
        criteria = value;
    }

    public void setValueFilter(FilterValue value) {
        criteria = value;
    }

    public void setValuesFilter(FilterColumnInfo value) {
        criteria = value;
    }

    public void setFilters(FilterColumnInfo value) {
        criteria = value;
    }

    /** Whether the column filters at all. */
    boolean isActive() {
        // A column filters only when it has both a real type and criteria.
        return type != 6 && criteria != null;
    }

    /**
     * Whether a cell value passes the filter; shownNumbers are the numbers a top 10 filter keeps. Colour and dynamic
     * filters depend on formats and statistics the cell values do not carry, and keep every value.
     */
    boolean matches(Object value, java.util.Set<Double> shownNumbers) {
        // The criteria must be of the class the type's case casts to, or a ClassCastException is
        // thrown.
        switch (type) {
            case 1:
                return ((FilterCriteria) criteria).matches(value);
            case 2:
                return ((FilterValue) criteria).matches(value);
            case 3:
                return ((FilterColumnInfo) criteria).matches(value);
            case 5:
                // Only numbers whose double value is among the kept numbers pass, so text and
                // blanks fail. shownNumbers must not be null for type 5.
                return value instanceof Number && shownNumbers.contains(((Number) value).doubleValue());
            default:
                // Types 0, 4 and 6, and unknown types, keep every value.
                return true;
        }
    }
}
