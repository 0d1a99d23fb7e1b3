package com.aspose.gridweb;

/**
 * A value of the lookup index of which there is one instance for each value: booleans, errors and the empty value,
 * compared by identity.
 */
public class r9h extends LookupValue {
    private final int kind;

    protected r9h(int kind) {
        this.kind = kind;
    }

    @Override
    int kind() {
        return kind;
    }
}
