package com.aspose.gridweb;

/**
 * Applies SVG shadows.
 */
public class ShadowApplier {
}
