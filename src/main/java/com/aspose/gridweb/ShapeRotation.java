package com.aspose.gridweb;

/**
 * Rotates shape bounds.
 */
public final class ShapeRotation {
}
