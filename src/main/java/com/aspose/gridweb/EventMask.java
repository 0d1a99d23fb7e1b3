package com.aspose.gridweb;

/**
 * Event masks of the page renderer.
 */
public final class EventMask {
}
