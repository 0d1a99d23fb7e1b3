package com.aspose.gridweb;

/**
 * The settings of a chart axis as the chart layout builder reads them.
 */
public class AxisSpec {
}
