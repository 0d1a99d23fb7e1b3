package com.aspose.gridweb;

/**
 * Tests bit flags.
 */
public final class FlagUtil {
    private FlagUtil() {
    }

    /** Whether every bit of the mask is set. */
    static boolean hasAll(int flags, int mask) {
        return (flags & mask) == mask;
    }

    /** Whether some bit of the mask is set. */
    static boolean hasAny(int flags, int mask) {
        return (flags & mask) != 0;
    }
}
