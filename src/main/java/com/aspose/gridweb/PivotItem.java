package com.aspose.gridweb;

/**
 * An item of a pivot field: a distinct value of the field's source column (null for the blank item).
 */
public class PivotItem {
    Object value;
    /** Items of the previous refresh that stay (the user added them) are enabled. */
    boolean enabled;
}
