package com.aspose.gridweb;

/**
 * A stroke: width, colour, cap and dash.
 */
public class StrokeInfo {
}
