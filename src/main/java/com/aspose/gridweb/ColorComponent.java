package com.aspose.gridweb;

/**
 * A component of a colour in a chart.
 */
public class ColorComponent {
}
