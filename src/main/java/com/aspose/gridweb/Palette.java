package com.aspose.gridweb;

/**
 * The colour palette of a chart.
 */
public class Palette {
}
