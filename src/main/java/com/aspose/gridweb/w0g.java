package com.aspose.gridweb;

/**
 * A number value of the lookup index.
 */
public class w0g extends LookupValue {
    /** The number zero. */
    static final w0g a = new w0g(0);

    private final double value;

    public w0g(double value) {
        this.value = value;
    }

    @Override
    int kind() {
        return 1;
    }

    double t() {
        return value;
    }

    /** The number as a whole number. */
    int u() {
        return (int) value;
    }
}
