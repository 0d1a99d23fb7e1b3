package com.aspose.gridweb;

/**
 * Applies SVG markers.
 */
public class MarkerApplier {
}
