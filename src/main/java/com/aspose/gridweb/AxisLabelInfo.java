package com.aspose.gridweb;

/**
 * The drawing surface that the axis label and callout code draws and measures on.
 */
public interface AxisLabelInfo {
}
