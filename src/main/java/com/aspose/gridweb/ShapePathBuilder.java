package com.aspose.gridweb;

/**
 * Builds the paths of preset shapes.
 */
public final class ShapePathBuilder {
}
