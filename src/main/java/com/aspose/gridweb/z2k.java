package com.aspose.gridweb;

/**
 * A boolean value of the lookup index: a is TRUE, b is FALSE.
 */
public class z2k extends r9h {
    static final z2k a = new z2k(true);
    static final z2k b = new z2k(false);

    private final boolean value;

    private z2k(boolean value) {
        super(3);
        this.value = value;
    }

    boolean t() {
        return value;
    }
}
