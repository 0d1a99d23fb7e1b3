package com.aspose.gridweb;

/**
 * A chart series record: areas, priority, scope and type.
 */
public class ChartSeries {
}
