package com.aspose.gridweb;

/**
 * Tells whether the grid can draw its own scroll bars: it can wherever its client script runs.
 */
public final class ScrollBarSupport {
    private ScrollBarSupport() {
    }

    public static boolean isAvailable() {
        return BrowserCapabilities.isSupported();
    }
}
