package com.aspose.gridweb;

/**
 * Tells whether the requesting browser supports a feature.
 */
public final class BrowserCapabilities {
}
