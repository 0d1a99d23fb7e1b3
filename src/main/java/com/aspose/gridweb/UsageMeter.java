package com.aspose.gridweb;

import java.util.concurrent.atomic.DoubleAdder;

/**
 * Records the usage of the library: documents created and bytes saved, added up for the process.
 */
public final class UsageMeter {
    private static final DoubleAdder CONSUMED = new DoubleAdder();

    private UsageMeter() {
    }

    static void record(double quantity) {
        CONSUMED.add(quantity);
    }
}
