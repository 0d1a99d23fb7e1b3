package com.aspose.gridweb;

/**
 * The chart part of a VML shape.
 */
public class ChartInfo extends ShapePart {
}
