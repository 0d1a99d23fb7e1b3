package com.aspose.gridweb;

/**
 * A condition of the custom filters read from a file: an operator, the kind of its value (1 number, 4 text) and the
 * value.
 */
public class FilterCriteriaItem extends FilterValue {
    /** 1 a number, 4 a text. */
    int valueKind;

    public FilterCriteriaItem(FilterColumn column) {
        super(column);
    }

    public void setCondition(int operator, int kind, Object value) {
        setOperator(operator);
        valueKind = kind;
        setValue(value);
    }
}
