package com.aspose.gridweb;

/**
 * Tells whether the grid can use scroll bars.
 */
public final class ScrollBarSupport {
}
