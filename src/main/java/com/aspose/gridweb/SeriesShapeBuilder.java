package com.aspose.gridweb;

/**
 * Builds the shapes of chart series.
 */
public final class SeriesShapeBuilder {
}
