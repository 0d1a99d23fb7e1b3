package com.aspose.gridweb;

/**
 * The fill, outline and pen of a deferred drawing.
 */
public class DeferredSettings {
}
