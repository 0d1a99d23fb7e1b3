package com.aspose.gridweb;

/**
 * Draws chart markers.
 */
public final class MarkerRenderer {
}
