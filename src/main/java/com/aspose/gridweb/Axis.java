package com.aspose.gridweb;

/**
 * A chart axis: type, scale, units, tick marks, labels, gridlines and title.
 */
public class Axis {
}
