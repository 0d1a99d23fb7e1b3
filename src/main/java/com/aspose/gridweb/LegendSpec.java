package com.aspose.gridweb;

/**
 * The settings of a chart legend.
 */
public class LegendSpec {
}
