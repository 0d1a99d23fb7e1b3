package com.aspose.gridweb;

/**
 * The metering state of the library: 0 while no metered licence is in use (the only state this build has), so that
 * saving does not record the bytes written.
 */
public final class MeteringState {
    private static volatile int mode;

    private MeteringState() {
    }

    static int getMode() {
        return mode;
    }
}
