package com.aspose.gridweb;

/**
 * The layout context of a chart legend.
 */
public class LegendContext {
}
