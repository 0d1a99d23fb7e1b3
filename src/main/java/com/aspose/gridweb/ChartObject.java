package com.aspose.gridweb;

/**
 * A chart drawing object: chart, data, extent and name.
 */
public class ChartObject extends DrawingObject {
}
