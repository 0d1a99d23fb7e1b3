package com.aspose.gridweb;

/**
 * Works out the vertical space a cell's top and bottom borders take, in pixels: each border counts up
 * to 3 pixels, and the two together up to a limit of the caller.
 */
public final class BorderSizeCalculator {
    private BorderSizeCalculator() {
    }

    /**
     * The most space two borders can take under a limit: 3 pixels each, and no more than the limit.
     */
    public static int getBaseSize(int limit) {
        return Math.max(0, Math.min(limit, 6));
    }

    public static int getSize(int topWidth, int bottomWidth, int limit) {
        int size = Math.max(0, Math.min(topWidth, 3)) + Math.max(0, Math.min(bottomWidth, 3));
        return Math.min(size, getBaseSize(limit));
    }
}
