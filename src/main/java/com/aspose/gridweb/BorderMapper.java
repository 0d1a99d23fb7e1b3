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

    /**
     * The 3-bit code a revision record stores a value type with (0 blank, 1 integer, 2 number, 3 text, 4 boolean,
     * 5 formula), the inverse of RecordParser.mapCode; other types have none (0).
     */
    public static int getTypeBits(int type) {
        switch (type) {
            case 6:
                return 1;
            case 1:
                return 2;
            case 4:
                return 3;
            case 2:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /** Tells whether the neighbour's border wins over the cell's own on the shared edge. */
    public static boolean shouldMerge(int own, int neighbour) {
        return neighbour != 0 && weight(neighbour) > weight(own);
    }
}
