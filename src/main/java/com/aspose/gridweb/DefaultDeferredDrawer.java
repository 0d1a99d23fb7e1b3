package com.aspose.gridweb;

/**
 * The deferred drawer that a graphics renderer uses by default.
 */
public class DefaultDeferredDrawer extends DeferredDrawer {
}
