package com.aspose.gridweb;

/**
 * The empty value of a formula or an array constant (a blank cell).
 */
public final class EmptyValue extends ArrayItem {
    public static final EmptyValue instance = new EmptyValue();

    private EmptyValue() {
    }

    @Override
    public int getType() {
        return 5;
    }
}
