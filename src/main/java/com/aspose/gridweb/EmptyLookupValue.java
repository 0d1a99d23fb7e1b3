package com.aspose.gridweb;

/**
 * The empty value of the lookup index.
 */
public final class EmptyLookupValue {
    static final SingletonValue VALUE = new SingletonValue(5);

    /**
     * Only the shared VALUE is used; the class is never instantiated.
     */
    private EmptyLookupValue() {
    }
}
