package com.aspose.gridweb;

/**
 * A mask of the parts of a style to take over, one bit per XfStyle flag number below 32.
 */
public class StyleFlags {
    private final int mask;

    public StyleFlags(int mask) {
        this.mask = mask;
    }

    boolean has(int flag) {
        // Flags 32 and up are never in the mask; the check is needed because Java shifts by the
        // count mod 32, so 1 << 32 is 1.
        return flag < 32 && (this.mask & 1 << flag) != 0;
    }
}
