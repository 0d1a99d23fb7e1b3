package com.aspose.gridweb;

/**
 * A value of the lookup index of which there is one instance for each value: booleans, errors and the empty value,
 * compared by identity.
 */
public class SingletonValue extends LookupValue {
    private final int kind;

    protected SingletonValue(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the kind fixed at construction, the only state the value has.
     */
    @Override
    int kind() {
        return kind;
    }
}
