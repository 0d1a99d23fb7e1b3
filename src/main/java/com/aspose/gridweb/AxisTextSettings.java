package com.aspose.gridweb;

/**
 * The text settings of a chart axis label.
 */
public class AxisTextSettings {
}
