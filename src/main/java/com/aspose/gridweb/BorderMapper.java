package com.aspose.gridweb;

/**
 * Decides between the borders two neighbouring cells give their shared edge, by Excel's line styles.
 */
public final class BorderMapper {
    /** The strength of each line style (0 none, 1 thin, 2 medium, 3 dashed, 4 dotted, 5 thick, 6 double, 7 hair,
     * 8 medium dashed, 9 dash dot, 10 medium dash dot, 11 dash dot dot, 12 medium dash dot dot, 13 slanted). */
    private static final int[] WEIGHTS = {0, 6, 10, 5, 3, 13, 12, 1, 9, 4, 8, 2, 7, 11};

    private BorderMapper() {
    }

    private static int weight(int lineStyle) {
        return lineStyle >= 0 && lineStyle < WEIGHTS.length ? WEIGHTS[lineStyle] : 0;
    }

    /** Tells whether the neighbour's border wins over the cell's own on the shared edge. */
    public static boolean shouldMerge(int own, int neighbour) {
        return neighbour != 0 && weight(neighbour) > weight(own);
    }
}
