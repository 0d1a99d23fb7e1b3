package com.aspose.gridweb;

/**
 * The layout of a chart legend.
 */
public class LegendLayout {
}
