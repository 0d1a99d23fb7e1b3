package com.aspose.gridweb;

/**
 * A number value of the lookup index.
 */
public class LookupNumber extends LookupValue {
    /** The number zero. */
    static final LookupNumber ZERO = new LookupNumber(0);

    private final double value;

    public LookupNumber(double value) {
        this.value = value;
    }

    @Override
    int kind() {
        return 1;
    }

    double value() {
        return value;
    }

    /** The number as a whole number. */
    int intValue() {
        // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and values
        // out of range clamp to the int limits.
        return (int) value;
    }
}
