package com.aspose.gridweb;

/**
 * A text value of the lookup index.
 */
public class c8y extends LookupValue {
    private final String value;

    public c8y(String value) {
        this.value = value;
    }

    @Override
    int kind() {
        return 2;
    }

    String t() {
        return value;
    }
}
