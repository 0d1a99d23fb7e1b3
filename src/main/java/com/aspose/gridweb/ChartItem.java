package com.aspose.gridweb;

/**
 * An item of a chart model.
 */
public class ChartItem {
}
