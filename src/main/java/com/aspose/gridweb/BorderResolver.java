package com.aspose.gridweb;

/**
 * Applies the format of a table element to a cell's format, keeping per side which element gave the border.
 */
public final class BorderResolver {
    private BorderResolver() {
    }

    /** Applies the element's format and returns the updated per-side element mask. */
    public static int apply(XfStyle target, XfStyle source, BorderFlags flags, int type, int mask) {
        // The returned mask must be passed to the next call and to getWeight.
        return ConditionalStyleMerger.mergeFlagged(target, source, flags, type, mask);
    }

    /** The element that gave a side (1 left, 2 right, 4 top, 8 bottom) its border, or -1. */
    public static int getWeight(int mask, int side) {
        return ConditionalStyleMerger.extractByte(mask, side);
    }
}
