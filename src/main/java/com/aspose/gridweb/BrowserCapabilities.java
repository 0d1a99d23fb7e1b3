package com.aspose.gridweb;

/**
 * Tells whether the browsers the grid serves run its client: every current browser has the DOM scripting
 * the client script needs (the pre-DOM browsers the control once wrote plain tables for are gone), so
 * the grid always renders its scripted layout.
 */
public final class BrowserCapabilities {
    private BrowserCapabilities() {
    }

    public static boolean isSupported() {
        return true;
    }
}
