package com.aspose.gridweb;

/**
 * A boolean value of the lookup index: TRUE or FALSE.
 */
public class LookupBoolean extends SingletonValue {
    static final LookupBoolean TRUE = new LookupBoolean(true);
    static final LookupBoolean FALSE = new LookupBoolean(false);

    private final boolean value;

    private LookupBoolean(boolean value) {
        // The constructor is private, so TRUE and FALSE are the only instances; 3 is the boolean
        // kind.
        super(3);
        this.value = value;
    }

    boolean value() {
        return value;
    }
}
