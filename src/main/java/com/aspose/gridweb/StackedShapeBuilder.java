package com.aspose.gridweb;

/**
 * Builds the shapes of stacked chart series.
 */
public final class StackedShapeBuilder {
}
