package com.aspose.gridweb;

/**
 * The tick labels of a chart axis: font, number format, offset and rotation.
 */
public class ChartPane {
}
