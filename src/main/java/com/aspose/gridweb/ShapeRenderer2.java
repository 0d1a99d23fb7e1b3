package com.aspose.gridweb;

/**
 * Draws chart shapes.
 */
public final class ShapeRenderer2 {
}
