package com.aspose.gridweb;

/**
 * The true and false boolean values of a record.
 */
public final class BoolValue {
    public static final Boolean TRUE_VALUE = Boolean.TRUE;
    public static final Boolean FALSE_VALUE = Boolean.FALSE;

    private BoolValue() {
    }
}
